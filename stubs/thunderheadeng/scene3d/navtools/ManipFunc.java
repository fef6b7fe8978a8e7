// Stand-in for the vendor library class thunderheadeng.scene3d.navtools.ManipFunc (not available): written from its callers.
package thunderheadeng.scene3d.navtools;

import java.awt.event.MouseEvent;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.geometry.Inter3D;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.scene3d.manip.ManipMgr;
import thunderheadeng.scene3d.nativebuffered.View;
import thunderheadeng.scene3d.picking.DefaultFilter;
import thunderheadeng.scene3d.picking.GeomPicker;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.scene3d.picking.IsectInfo;
import thunderheadeng.units.IUnitSrc;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Drags the handles of a {@link ManipMgr} with the left mouse button: a press within the tolerance (pixels) of a
 * handle starts the drag; the handle follows the mouse along the handle's constraint, or else in the plane facing
 * the camera through the point where it was taken. The location (world coordinates are meters) is shown in the
 * status line in the units given.
 */
public class ManipFunc {
	private final IToolController d_ctl;
	private final ManipMgr d_mgr;
	private final GeomPicker d_picker;
	private final double d_tolerance;
	private final IUnitSrc d_units;
	private Point3d d_start;
	private ISnapConstraint d_constraint;

	public ManipFunc(IToolController ctl, ManipMgr mgr, GeomPicker picker, double tolerance, IUnitSrc units) {
		d_ctl = ctl;
		d_mgr = mgr;
		d_picker = picker;
		d_tolerance = tolerance;
		d_units = units;
	}

	/** @return true if the press took a handle (the drag then belongs to this function) */
	public boolean mousePressed(MouseEvent e) {
		if (d_mgr.getCurrentHandles().isEmpty())
			return false;
		for (IsectInfo hit : d_picker.pickPoints(d_ctl.getView(), new Point2d(e.getX(), e.getY()),
				new DefaultFilter(IHandle.class), d_tolerance)) {
			if (hit.obj instanceof IHandle && d_mgr.getCurrentHandles().contains(hit.obj)) {
				IHandle h = (IHandle) hit.obj;
				d_start = hit.isectPoint;
				d_constraint = h.getConstraint(d_start);
				d_mgr.begin(h, d_start, d_constraint);
				return true;
			}
		}
		return false;
	}

	public void mouseDragged(MouseEvent e) {
		Point3d p = dragPoint(e);
		if (p == null)
			return;
		d_mgr.drag(p);
		Unit u = d_units.getUnit();
		d_ctl.setStatusMessage(String.format("%.3f, %.3f, %.3f %s", conv(p.x, u), conv(p.y, u), conv(p.z, u), u));
	}

	public void mouseReleased(MouseEvent e) {
		d_mgr.end(true);
		d_constraint = null;
		d_ctl.setStatusMessage("");
	}

	private static double conv(double v, Unit u) {
		return UnitDouble.convert(v, SI.METER, u);
	}

	/** @return the point the mouse drags the handle to, or null if there is none */
	private Point3d dragPoint(MouseEvent e) {
		View v = d_ctl.getView();
		Point3d begin = v.screenToWorld(new Point3d(e.getX(), e.getY(), 0));
		Vector3d dir = Util3D.vector(begin, v.screenToWorld(new Point3d(e.getX(), e.getY(), 1)));
		if (d_constraint != null) {
			Pair<Point3d, Point3d> snap = d_constraint.snapRay(begin, dir);
			return snap == null ? null : snap.v1;
		}
		Vector3d n = v.getCamera().getViewVector(d_start);
		n.negate();
		double t = Inter3D.linePlaneIntersectionT(begin, dir, new Plane3d(n, d_start), 1e-12);
		return Double.isNaN(t) ? null : Util3D.linePoint(begin, dir, t);
	}
}
