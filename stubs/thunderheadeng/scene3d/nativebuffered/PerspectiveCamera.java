// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.PerspectiveCamera (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util3D;

/** Central projection from the eye with a vertical field of view. */
public class PerspectiveCamera extends Camera {
	private final double d_fov;

	/** @param fov the vertical field of view in radians */
	public PerspectiveCamera(Point3d eye, Point3d target, Vector3d up, double fov) {
		super(eye, target, up, 1e-2, 1e5);
		d_fov = fov;
	}

	public double getFieldOfView() {
		return d_fov;
	}

	@Override
	public Vector3d getViewVector(Point3d p) {
		Vector3d v = Util3D.vector(d_eye, p);
		if (v.lengthSquared() == 0)
			return frame()[2];
		v.normalize();
		return v;
	}

	private double focal(int h) {
		return h / 2.0 / Math.tan(d_fov / 2);
	}

	@Override
	public Point3d worldToScreen(Point3d p, int w, int h) {
		Point3d c = toCamera(p);
		double f = focal(h);
		return new Point3d(w / 2.0 + c.x * f / c.z, h / 2.0 - c.y * f / c.z, depth(c.z));
	}

	@Override
	public Point3d screenToWorld(Point3d s, int w, int h) {
		double z = distance(s.z), f = focal(h);
		return fromCamera((s.x - w / 2.0) * z / f, (h / 2.0 - s.y) * z / f, z);
	}

	@Override
	public void zoom(double factor) {
		Vector3d v = Util3D.vector(d_target, d_eye);
		v.scale(1 / factor);
		d_eye = Util3D.add(d_target, v);
	}

	@Override
	public void fit(AABox box, Vector3d dir, Vector3d up) {
		double r = radius(box);
		Vector3d d = new Vector3d(dir);
		d.normalize();
		d_target = box.isEmpty() ? new Point3d() : box.getCenter();
		d_eye = Util3D.linePoint(d_target, d, -1.1 * r / Math.sin(d_fov / 2));
		d_up = new Vector3d(up);
	}
}
