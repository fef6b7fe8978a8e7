// Stand-in for the vendor library class thunderheadeng.geometry.manip.APlaneHandle (not available): written from its callers.
package thunderheadeng.geometry.manip;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.Util3D;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.util.Pair;

/**
 * Handle moving a plane-like object along its normal: the object is rebuilt by
 * {@link #modify(Object, double)} with the distance dragged along {@link #getPlaneNormal}.
 * Handles of the same class are equal, so a handle keeps its identity while its object changes.
 */
public abstract class APlaneHandle<T> implements IHandle {
	private T d_geom;
	private T d_start;
	private Point3d d_startPt;

	public APlaneHandle(T geom) {
		d_geom = geom;
	}

	/** @return the object in its current (possibly dragged) state */
	public T getManipGeom() {
		return d_geom;
	}

	protected abstract Vector3d getPlaneNormal(T objData);

	protected abstract T modify(T objData, double d);

	private Vector3d unitNormal(T objData) {
		Vector3d n = new Vector3d(getPlaneNormal(objData));
		n.normalize();
		return n;
	}

	@Override
	public ISnapConstraint getConstraint(Point3d p) {
		return new LineConstraint(p, unitNormal(d_geom));
	}

	@Override
	public void begin(Point3d p, ISnapConstraint constraint) {
		d_start = d_geom;
		d_startPt = new Point3d(p);
	}

	@Override
	public Object modify(Point3d p) {
		if (d_start == null)
			begin(p, null);
		d_geom = modify(d_start, unitNormal(d_start).dot(Util3D.vector(d_startPt, p)));
		return d_geom;
	}

	@Override
	public Object end() {
		d_start = null;
		return d_geom;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	/** Keeps dragged points on the line through a point along a direction. */
	private static class LineConstraint implements ISnapConstraint {
		private final Point3d d_p;
		private final Vector3d d_dir;

		LineConstraint(Point3d p, Vector3d dir) {
			d_p = new Point3d(p);
			d_dir = dir;
		}

		@Override
		public Pair<Point3d, Point3d> snapRay(Point3d origin, Vector3d direction) {
			Vector3d w = Util3D.vector(origin, d_p);
			double uu = d_dir.dot(d_dir), uv = d_dir.dot(direction), vv = direction.dot(direction), den = uu * vv - uv * uv;
			if (den <= 1e-12 * uu * vv)
				return null;
			double s = (uv * direction.dot(w) - vv * d_dir.dot(w)) / den, t = (uu * direction.dot(w) - uv * d_dir.dot(w)) / den;
			return new Pair<Point3d, Point3d>(Util3D.linePoint(d_p, d_dir, s), Util3D.linePoint(origin, direction, t));
		}

		@Override
		public Point3d snapPoint(Point3d p) {
			return Util3D.linePoint(d_p, d_dir, d_dir.dot(Util3D.vector(d_p, p)) / d_dir.dot(d_dir));
		}

		@Override
		public ISnapConstraint transform(Matrix4d m) {
			Point3d p = new Point3d();
			m.transform(d_p, p);
			return new LineConstraint(p, Util3D.xform(m, d_dir));
		}
	}
}
