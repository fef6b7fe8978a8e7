// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.OrthoCamera (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util3D;

/** Parallel projection: the view shows a world height {@link #getHeight()}; objects behind the eye are seen too. */
public class OrthoCamera extends Camera {
	private static final double RANGE = 1e5;
	private double d_height;

	public OrthoCamera(Point3d eye, Point3d target, Vector3d up, double height) {
		super(eye, target, up, -RANGE, RANGE);
		d_height = height;
	}

	public double getHeight() {
		return d_height;
	}

	@Override
	public Vector3d getViewVector(Point3d p) {
		return frame()[2];
	}

	@Override
	public Point3d worldToScreen(Point3d p, int w, int h) {
		Point3d c = toCamera(p);
		double scale = h / d_height;
		return new Point3d(w / 2.0 + c.x * scale, h / 2.0 - c.y * scale, depth(c.z));
	}

	@Override
	public Point3d screenToWorld(Point3d s, int w, int h) {
		double scale = h / d_height;
		return fromCamera((s.x - w / 2.0) / scale, (h / 2.0 - s.y) / scale, distance(s.z));
	}

	@Override
	public void zoom(double factor) {
		d_height /= factor;
	}

	@Override
	public void fit(AABox box, Vector3d dir, Vector3d up) {
		double r = radius(box);
		Vector3d d = new Vector3d(dir);
		d.normalize();
		d_target = box.isEmpty() ? new Point3d() : box.getCenter();
		d_eye = Util3D.linePoint(d_target, d, -3 * r);
		d_up = new Vector3d(up);
		d_height = 2.2 * r;
	}
}
