package eltabex.gui.grid;

import java.awt.Window;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.tasks.AddTask;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Task;

/** The mesh editor dialog: edits the bounds and cells of a mesh, or makes a new mesh. */
public class MeshEditorDlg extends guiDialog {
	private final GridPanel d_panel = new GridPanel();

	/** @param grid the mesh to show, or null for a new one. */
	public MeshEditorDlg(Window owner, Grid grid) {
		super(owner, grid == null ? Intl.intl("New Mesh") : String.format(Intl.intl("Edit Mesh %s"), grid.getName()),
				OK | CANCEL);
		d_panel.load(grid);
		GridBagHelper h = new GridBagHelper(getDialogPane());
		h.addRow(d_panel, new double[] { 1, 1 });
		h.finalizeRows();
		setResizable(true);
	}

	/** @return the mesh entered (see {@link GridPanel#createGrid()}). */
	public Grid getGrid() {
		return d_panel.createGrid();
	}

	/** Opens the dialog for grid; on OK gives it the bounds and cells entered (undoable). */
	public static void edit(PyroMod mod, Window owner, Grid grid) {
		MeshEditorDlg d = new MeshEditorDlg(owner, grid);
		if (d.doModal() == OK)
			mod.getTaskManager().exec(taskSetCells(grid, d.getGrid()), Intl.intl("Edit Mesh"));
		d.dispose();
	}

	/** Opens the dialog for a new mesh; on OK adds it to the model's meshes (undoable). */
	public static void create(PyroMod mod, Window owner) {
		MeshEditorDlg d = new MeshEditorDlg(owner, null);
		int r = d.doModal();
		d.dispose();
		if (r != OK)
			return;
		Grid g = d.getGrid();
		g.setName(mod.getNames(Grid.class).generateValidName(Intl.intl("Mesh")));
		mod.getTaskManager().exec(new AddTask<>(mod.getGridManager(), g), Intl.intl("New Mesh"));
	}

	/** @return the task that gives grid the bounds and cells of model (undo restores them). */
	public static Task taskSetCells(Grid grid, Grid model) {
		return new AUndoableTask() {
			private Grid d_old;

			@Override
			public void run() {
				d_old = (Grid) grid.clone();
				setCells(grid, model);
			}

			@Override
			public void undo() {
				setCells(grid, d_old);
			}
		};
	}

	private static void setCells(Grid grid, Grid model) {
		Point3d min = model.getMinPoint().getPoint3dValue(Geometry.LU), max = model.getMaxPoint().getPoint3dValue(Geometry.LU);
		grid.setGeom(new AABoxGeom(min, max, 0), true);
		UnitDouble[] x = model.getXDivisions(), y = model.getYDivisions(), z = model.getZDivisions();
		grid.setDivisions(x, y, z);
	}
}
