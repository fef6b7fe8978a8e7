package eltabex;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;

import eltabex.domain.Composite;
import eltabex.domain.Grid;
import eltabex.domain.tasks.AddAutoRenameTask;
import eltabex.domain.tasks.ReplacePreserveTask;
import eltabex.domain.tasks.SelectTask;
import eltabex.geom.Geometry;
import eltabex.mv.ModelView;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.gui.guiAction;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Task;

/** Mesh actions of the model view. */
public class ActionsMesh {
	private ActionsMesh() {
	}

	/**
	 * Splits meshes along planes drawn in the model view: the action makes the split-mesh tool current; the split
	 * itself is the task of {@link #taskSplit}.
	 */
	public static class SplitMeshAction extends guiAction {
		private final ModelView d_mv;

		public SplitMeshAction(ModelView mv) {
			super(Intl.intl("Split Mesh"));
			d_mv = mv;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			d_mv.setTool(d_mv.getSplitMeshTool());
		}

		/**
		 * @return the task that splits each mesh along each plane (axis-aligned) that crosses it, at the division
		 *         line nearest to the plane, and selects the pieces; null if no mesh is split. A piece keeps the
		 *         mesh's name and properties; the others get new names.
		 */
		public static Task taskSplit(List<Grid> grids, List<Plane3d> planes) {
			PyroMod mod = null;
			List<Grid> olds = new ArrayList<>(), firsts = new ArrayList<>(), all = new ArrayList<>();
			List<Task> adds = new ArrayList<>();
			for (Grid g : grids) {
				List<Grid> pieces = new ArrayList<>(Arrays.asList(g));
				for (Plane3d pl : planes) {
					List<Grid> next = new ArrayList<>();
					for (Grid p : pieces)
						next.addAll(split(p, pl));
					pieces = next;
				}
				if (pieces.size() < 2)
					continue;
				mod = (PyroMod) g.getDomain();
				olds.add(g);
				firsts.add(pieces.get(0));
				all.addAll(pieces);
				adds.add(new AddAutoRenameTask<>((Composite<Grid>) g.getParent(), pieces.subList(1, pieces.size())));
			}
			if (olds.isEmpty())
				return null;
			SelectTask task = new SelectTask(mod, all);
			task.addTask(new ReplacePreserveTask(olds, firsts));
			for (Task t : adds)
				task.addTask(t);
			return task;
		}

		/** @return the two pieces of the mesh on both sides of the plane, or the mesh if the plane misses it */
		private static List<Grid> split(Grid g, Plane3d plane) {
			int axis = Util3D.getClosestAxis(plane.getNormal());
			double n = axis == 0 ? plane.x : axis == 1 ? plane.y : plane.z, c = -plane.w / n;
			UnitDouble[][] divs = { g.getXDivisions(), g.getYDivisions(), g.getZDivisions() };
			UnitDouble[] lines = axis == 0 ? g.getXLinePositions() : axis == 1 ? g.getYLinePositions()
					: g.getZLinePositions();
			int best = -1;
			for (int i = 1; i < lines.length - 1; i++)
				if (best < 0 || Math.abs(lines[i].getValue(Geometry.LU) - c) < Math.abs(lines[best].getValue(Geometry.LU) - c))
					best = i;
			if (best < 0 || c <= lines[0].getValue(Geometry.LU) || c >= lines[lines.length - 1].getValue(Geometry.LU))
				return Arrays.asList(g);
			AABox box = g.getBounds();
			Point3d mid = box.getMax();
			setCoord(mid, axis, lines[best].getValue(Geometry.LU));
			Grid low = piece(g, new AABox(box.getMin(), mid), divs, axis, Arrays.copyOfRange(divs[axis], 0, best));
			mid = box.getMin();
			setCoord(mid, axis, lines[best].getValue(Geometry.LU));
			Grid high = piece(g, new AABox(mid, box.getMax()), divs, axis,
					Arrays.copyOfRange(divs[axis], best, divs[axis].length));
			return Arrays.asList(low, high);
		}

		private static Grid piece(Grid g, AABox box, UnitDouble[][] divs, int axis, UnitDouble[] axisDivs) {
			Grid p = (Grid) g.clone();
			p.setGeom(new AABoxGeom(box), false);
			UnitDouble[][] d = divs.clone();
			d[axis] = axisDivs;
			p.setDivisions(d[0], d[1], d[2]);
			return p;
		}

		private static void setCoord(Point3d p, int axis, double v) {
			if (axis == 0)
				p.x = v;
			else if (axis == 1)
				p.y = v;
			else
				p.z = v;
		}
	}
}
