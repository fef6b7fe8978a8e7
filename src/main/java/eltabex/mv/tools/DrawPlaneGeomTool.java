package eltabex.mv.tools;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Quad;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.UniformProps;
import thunderheadeng.scene3d.nativebuffered.OrthoCamera;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.tools.MouseHistory;

/**
 * Draws axis-aligned planes (to split meshes): the axis is the one of the mesh edge nearest to the mouse (found by
 * the axis chooser), the plane crosses it at the point under the mouse; a click takes the plane and finishes. The
 * plane is shown across the selected meshes.
 */
public class DrawPlaneGeomTool extends ADrawTool {
	/** Chooses the axis of the plane for a mouse position. */
	public interface IAutoAxisChooser {
		/** @return the axis (the plane's normal) for the screen position, or null for none */
		Geometry.Axis chooseAxis(DrawPlaneGeomTool tool, Point3d screenPos);
	}

	private static final IPrimProps s_planeProps = new IPrimProps.Face(new Color(255, 140, 0, 110), null, 0);
	private final IAutoAxisChooser d_chooser;
	private final List<Plane3d> d_planes = new ArrayList<>();
	private Geometry.Axis d_axis;

	public DrawPlaneGeomTool(IToolController ctl, DrawProps props, IAutoAxisChooser chooser) {
		super(ctl, props);
		d_chooser = chooser;
	}

	@Override
	public Class<? extends IGeom> getGeomType() {
		return Quad.class;
	}

	/** @return the axes a plane may be normal to: all but, in an orthographic view, the direction of sight */
	public List<Geometry.Axis> getAllowableAxes() {
		List<Geometry.Axis> axes = new ArrayList<>(Arrays.asList(Geometry.Axis.values()));
		if (getView().getCamera() instanceof OrthoCamera)
			axes.remove(Geometry.Axis.values()[Util3D.getClosestAxis(getView().getCamera().getViewVector(new Point3d()))]);
		return axes;
	}

	/** @return the planes taken */
	public List<Plane3d> getPlanes() {
		return new ArrayList<>(d_planes);
	}

	@Override
	protected boolean getSnapToWorkingPlane() {
		return false;
	}

	@Override
	protected String getStatusMessage() {
		if (getGrids(true).isEmpty())
			return Intl.intl("Select the meshes to split.");
		if (d_axis == null || getP1() == null)
			return Intl.intl("Point at an edge of a mesh to choose the plane's axis.");
		return String.format(Intl.intl("Split at %s = %s"), d_axis, toString(coord(getP1().p, d_axis)));
	}

	@Override
	public void pointAdded(MouseHistory src, MouseHistory.Point pt) {
		Point3d s = getView().worldToScreen(pt.p);
		d_axis = d_chooser.chooseAxis(this, new Point3d(s.x, s.y, 0));
		if (d_axis == null) {
			fireRemove(0);
		} else {
			Plane3d plane = new Plane3d(d_axis.toVec(), pt.p);
			fireUpdate(0, section(plane), new UniformProps(s_planeProps));
			if (pt.committed) {
				d_planes.add(plane);
				fireFinish(true);
				finish();
			}
		}
		updateStatusMessage();
		repaintSurface();
	}

	@Override
	public void reset() {
		d_planes.clear();
		d_axis = null;
		super.reset();
	}

	private List<Grid> getGrids(boolean selectedOnly) {
		PyroMod mod = getModelView().getDomain();
		return new ArrayList<>(selectedOnly ? mod.getSelectionModel().flatten(Grid.class) : mod.getGridManager().flatten());
	}

	/** @return the plane across the bounds of the selected meshes (or of all meshes if none is selected) */
	private IGeom section(Plane3d plane) {
		Collection<Grid> grids = getGrids(true).isEmpty() ? getGrids(false) : getGrids(true);
		AABox b = new AABox();
		for (Grid g : grids)
			b.add(g.getBounds());
		if (b.isEmpty())
			b.add(-1, -1, -1).add(1, 1, 1);
		double c = -plane.w;
		switch (d_axis) {
		case X:
			return new Quad(new Point3d(c, b.getMinY(), b.getMinZ()), new Point3d(c, b.getMaxY(), b.getMinZ()),
					new Point3d(c, b.getMaxY(), b.getMaxZ()), new Point3d(c, b.getMinY(), b.getMaxZ()));
		case Y:
			return new Quad(new Point3d(b.getMinX(), c, b.getMinZ()), new Point3d(b.getMinX(), c, b.getMaxZ()),
					new Point3d(b.getMaxX(), c, b.getMaxZ()), new Point3d(b.getMaxX(), c, b.getMinZ()));
		default:
			return new Quad(new Point3d(b.getMinX(), b.getMinY(), c), new Point3d(b.getMaxX(), b.getMinY(), c),
					new Point3d(b.getMaxX(), b.getMaxY(), c), new Point3d(b.getMinX(), b.getMaxY(), c));
		}
	}

	private static double coord(Point3d p, Geometry.Axis a) {
		return a == Geometry.Axis.X ? p.x : a == Geometry.Axis.Y ? p.y : p.z;
	}
}
