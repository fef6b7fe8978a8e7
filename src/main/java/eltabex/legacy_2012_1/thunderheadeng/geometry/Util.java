package eltabex.legacy_2012_1.thunderheadeng.geometry;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;

/** Parameter and matrix helpers. */
public final class Util {
	private Util() {
	}

	/** @return t clamped to [min, max] if it lies within eps of that range, otherwise NaN. */
	public static double clampTIfValid(double t, double min, double max, double eps) {
		// Values just outside the range are clamped, values further out are rejected. With [0, 1]
		// and eps 1e-9, 1 + 1e-10 gives 1 and 1.1 gives NaN. A NaN t fails both tests and comes
		// back as NaN.
		if (t < min - eps || t > max + eps)
			return Double.NaN;
		return Math.max(min, Math.min(max, t));
	}

	/** @return the rotation by angle (radians) about the axis (x, y, z). */
	public static Matrix4d rotMat(double x, double y, double z, double angle) {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		// A zero axis has no direction, so the identity is returned whatever the angle.
		if (x != 0 || y != 0 || z != 0)
			m.set(new AxisAngle4d(x, y, z, angle));
		return m;
	}
}
