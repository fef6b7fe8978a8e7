package eltabex.legacy_2012_1.thunderheadeng.geometry;

import javax.vecmath.Point3d;

/** Intersection tests between solids. */
public final class Inter3D {
	private Inter3D() {
	}

	/** @return the {@link Containment} code of the box (min, max) in the sphere (center, squared radius). */
	public static int sphereContainsAABB(Point3d center, double r2, Point3d min, Point3d max) {
		return Containment.convert(testSphereAABB(center, r2, min, max));
	}

	/** @return how the box (min, max) lies in the sphere (center, squared radius). */
	public static eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment testSphereAABB(Point3d center,
			double r2, Point3d min, Point3d max) {
		double near = 0, far = 0;
		double[] c = { center.x, center.y, center.z }, lo = { min.x, min.y, min.z }, hi = { max.x, max.y, max.z };
		for (int i = 0; i < 3; i++) {
			double d = c[i] < lo[i] ? lo[i] - c[i] : c[i] > hi[i] ? c[i] - hi[i] : 0;
			near += d * d;
			double f = Math.max(Math.abs(c[i] - lo[i]), Math.abs(c[i] - hi[i]));
			far += f * f;
		}
		if (near > r2)
			return eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment.OUTSIDE;
		return far <= r2 ? eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment.INSIDE
				: eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment.INTERSECTS;
	}
}
