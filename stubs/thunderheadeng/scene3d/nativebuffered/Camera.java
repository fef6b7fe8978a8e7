// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.Camera (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util3D;

/**
 * Where a view looks from: the eye, the point looked at (target) and the up direction. Screen points are (x, y) in
 * pixels from the top left and a depth z, 0 on the near plane and 1 on the far plane (linear in the distance along
 * the direction of sight).
 */
public abstract class Camera {
	protected Point3d d_eye, d_target;
	protected Vector3d d_up;
	private final double d_near, d_far;

	protected Camera(Point3d eye, Point3d target, Vector3d up, double near, double far) {
		d_eye = new Point3d(eye);
		d_target = new Point3d(target);
		d_up = new Vector3d(up);
		d_near = near;
		d_far = far;
	}

	public Point3d getEye() {
		return new Point3d(d_eye);
	}

	public Point3d getTarget() {
		return new Point3d(d_target);
	}

	public Vector3d getUp() {
		return new Vector3d(d_up);
	}

	/** @return the unit direction in which the camera looks at the point p */
	public abstract Vector3d getViewVector(Point3d p);

	/** @return the screen point (pixels, depth) of the world point in a w by h view */
	public abstract Point3d worldToScreen(Point3d p, int w, int h);

	/** @return the world point of the screen point (pixels, depth) in a w by h view */
	public abstract Point3d screenToWorld(Point3d s, int w, int h);

	/** Shows the scene larger by the factor. */
	public abstract void zoom(double factor);

	/** Looks at the box from the direction dir (from the eye towards the box), with the given up direction. */
	public abstract void fit(AABox box, Vector3d dir, Vector3d up);

	/** @return unit right, up and forward (direction of sight) vectors */
	protected Vector3d[] frame() {
		Vector3d f = Util3D.vector(d_eye, d_target);
		f.normalize();
		Vector3d r = Util3D.cross(f, d_up);
		if (r.lengthSquared() < 1e-20)
			r = Util3D.cross(f, Math.abs(f.z) < 0.9 ? new Vector3d(0, 0, 1) : new Vector3d(0, 1, 0));
		r.normalize();
		Vector3d u = Util3D.cross(r, f);
		return new Vector3d[] { r, u, f };
	}

	/** @return the point in camera coordinates: right, up, distance along the direction of sight */
	protected Point3d toCamera(Point3d p) {
		Vector3d[] fr = frame();
		Vector3d c = Util3D.vector(d_eye, p);
		return new Point3d(fr[0].dot(c), fr[1].dot(c), fr[2].dot(c));
	}

	protected Point3d fromCamera(double x, double y, double z) {
		Vector3d[] fr = frame();
		return new Point3d(d_eye.x + x * fr[0].x + y * fr[1].x + z * fr[2].x, d_eye.y + x * fr[0].y + y * fr[1].y
				+ z * fr[2].y, d_eye.z + x * fr[0].z + y * fr[1].z + z * fr[2].z);
	}

	protected double depth(double z) {
		return (z - d_near) / (d_far - d_near);
	}

	protected double distance(double depth) {
		return d_near + depth * (d_far - d_near);
	}

	/** Turns the eye about the target: azimuth about the world z axis, elevation about the camera's right axis. */
	public void orbit(double azimuth, double elevation) {
		Vector3d[] fr = frame();
		Vector3d v = Util3D.vector(d_target, d_eye);
		v = rotate(v, new Vector3d(0, 0, 1), azimuth);
		Vector3d right = rotate(fr[0], new Vector3d(0, 0, 1), azimuth);
		Vector3d nv = rotate(v, right, elevation);
		Vector3d f = new Vector3d(nv);
		f.normalize();
		if (Math.abs(f.z) < 0.999)
			v = nv;
		d_eye = Util3D.add(d_target, v);
		d_up = new Vector3d(0, 0, 1);
	}

	/** Moves eye and target by a world vector. */
	public void pan(Vector3d delta) {
		d_eye.add(delta);
		d_target.add(delta);
	}

	private static Vector3d rotate(Vector3d v, Vector3d axis, double angle) {
		Vector3d k = new Vector3d(axis);
		k.normalize();
		double c = Math.cos(angle), s = Math.sin(angle);
		Vector3d kxv = Util3D.cross(k, v);
		double kv = k.dot(v) * (1 - c);
		return new Vector3d(v.x * c + kxv.x * s + k.x * kv, v.y * c + kxv.y * s + k.y * kv, v.z * c + kxv.z * s + k.z * kv);
	}

	/** @return the radius of the box's bounding sphere (1 for an empty or flat point box) */
	protected static double radius(AABox box) {
		double r = box.isEmpty() ? 0 : box.getMin().distance(box.getMax()) / 2;
		return r > 0 ? r : 1;
	}
}
