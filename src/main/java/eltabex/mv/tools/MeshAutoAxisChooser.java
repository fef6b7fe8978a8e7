/*
 * Chooses a drawing axis from the grid edge nearest the cursor. It casts the tool's pick ray
 * against the bounding box of each grid, either the selected ones or all of them depending on the
 * constructor flag, and collects face-edge hits. Each hit in front of the camera is ranked by ray
 * parameter and on-screen distance from the ray start. The best line segment whose closest axis
 * the tool allows sets the result. The result is null when no hit qualifies.
 */
package eltabex.mv.tools;

import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.Inter3D;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.ICurve;
import thunderheadeng.geometry.objs.IPrimitive;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.scene3d.navtools.CursorTool;
import thunderheadeng.scene3d.picking.DefaultFilter;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.RayPointProx;
import thunderheadeng.util.TaskProgress;
import thunderheadeng.util.theUtil;

public class MeshAutoAxisChooser implements DrawPlaneGeomTool.IAutoAxisChooser {

	//
	//	private vars

	private final PyroMod d_domain;
	private final boolean d_selGridsOnly;

	//
	//	constructor

	/**
	 * @param selGridsOnly in case of click, only grids currently selected?  otherwise any grid
	 */
	public MeshAutoAxisChooser(PyroMod domain, boolean selGridsOnly) {
		d_domain = domain;
		d_selGridsOnly = selGridsOnly;
	}

	//
	//	public methods

	@Override
	public Geometry.Axis chooseAxis(final DrawPlaneGeomTool tool, final Point3d screenPos) {
		final CursorTool.Ray pickRay = tool.getPickRay(screenPos);
		Point3d pickBeginSc = tool.getView().worldToScreen(pickRay.begin);
		// The ray start is projected to screen and then unprojected at screen depth 1, giving the
		// world end point passed to the pick.
		Point3d pickEndSc = tool.getView().screenToWorld(new Point3d(pickBeginSc.x, pickBeginSc.y, 1));

		final List<Geometry.Axis> axes = tool.getAllowableAxes();
		// Single-element arrays hold the best hit so far, because the anonymous collector cannot
		// reassign captured locals.
		final RayPointProx[] minDist = { null };
		final Geometry.Axis[] result = { null };
		final TaskProgress prog = new TaskProgress();

		final IIsectCollector isectCollector = new IIsectCollector() {

			public TaskProgress getProgress() {
				return prog;
			}
			@Override
			public void add(Object obj, Point3d pt, GeomType type, IPrimitive prim) {
				assert prim instanceof ICurve;
				double t = Inter3D.nearestTOnLine(pickRay.begin, pickRay.dir, pt);
				// A ray parameter below zero, within a 1e-09 tolerance, means the hit lies behind
				// the ray origin and is ignored.
				if (theUtil.lt0(t, 1e-09)) //behind camera
					return;

				Point3d intPt2 = tool.getView().worldToScreen(pt);
				// Ranking combines the ray parameter with the pixel distance between the hit and
				// the ray start on screen; RayPointProx.compareTo decides which hit counts as
				// nearer.
				RayPointProx rpp = new RayPointProx(t, new Point2d(intPt2.x, intPt2.y)
						.distance(new Point2d(pickBeginSc.x, pickBeginSc.y)));
				// Only LineSeg hits can win; a nearer hit on another curve type leaves the current
				// best unchanged.
				if ((minDist[0] == null || rpp.compareTo(minDist[0]) < 0) && prim instanceof LineSeg) {
					Vector3d tangent = ((LineSeg) prim).getTangent(0, ICurve.Orient.POSITIVE, true);
					// The closest-axis index is used as an ordinal into Geometry.Axis, so the enum
					// order must match the index order of getClosestAxis.
					Geometry.Axis axis = Geometry.Axis.values()[Util3D.getClosestAxis(tangent)];
					// A disallowed axis updates neither result nor minDist, so a farther edge
					// along an allowed axis can still be chosen.
					if (axes.contains(axis)) {
						result[0] = axis;
						minDist[0] = rpp;
					}
				}
			}

			@Override
			public void addInfinite(Object obj, Point3d pt, GeomType type, IPrimitive prim) {
				// Hits reported as infinite are ranked exactly like ordinary ones.
				add(obj, pt, type, prim);
			}
		};
		DefaultFilter filter = new DefaultFilter(GeomType.FACE_EDGE);
		List<Grid> grids = d_selGridsOnly ? d_domain.getSelectionModel().flatten(Grid.class) : d_domain.getGridManager().flatten();
		for (Grid grid : grids)
			new AABoxGeom(grid.getBounds()).pickPoints(isectCollector, filter, grid, pickRay.begin, pickEndSc, pickRay.dir, null);
		return result[0];
	}
}
