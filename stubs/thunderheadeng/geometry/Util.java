// Stand-in for the vendor library class thunderheadeng.geometry.Util (not available): written from its callers.
package thunderheadeng.geometry;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;

/** Builders of affine transform matrices. */
public final class Util {
	private Util() {
	}

	public static Matrix4d translateMat(double x, double y, double z) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.m03 = x;
		m.m13 = y;
		m.m23 = z;
		return m;
	}

	public static Matrix4d scaleMat(double sx, double sy, double sz) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.m00 = sx;
		m.m11 = sy;
		m.m22 = sz;
		return m;
	}

	/** Rotation by an angle (radians, right-handed) about an axis through the origin; identity for a zero axis. */
	public static Matrix4d rotMat(double ax, double ay, double az, double angle) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		if (ax != 0 || ay != 0 || az != 0)
			m.set(new AxisAngle4d(ax, ay, az, angle));
		return m;
	}

	/** Reflection in the plane a*x + b*y + c*z + d = 0. */
	public static Matrix4d mirrorMat(double a, double b, double c, double d) {
		double l2 = a * a + b * b + c * c;
		double[] n = { a, b, c };
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++)
				m.setElement(i, j, (i == j ? 1 : 0) - 2 * n[i] * n[j] / l2);
			m.setElement(i, 3, -2 * n[i] * d / l2);
		}
		return m;
	}
}
