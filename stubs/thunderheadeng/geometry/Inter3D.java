// Stand-in for the vendor library class thunderheadeng.geometry.Inter3D (not available): written from its callers.
package thunderheadeng.geometry;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** 3D intersection helpers for lines p + t*dir. */
public final class Inter3D {
	private Inter3D() {
	}

	/** @return t where the line meets the plane, NaN if the line is parallel to it within eps */
	public static double linePlaneIntersectionT(Point3d p, Vector3d dir, Plane3d plane, double eps) {
		double denom = plane.x * dir.x + plane.y * dir.y + plane.z * dir.z;
		if (Math.abs(denom) <= eps)
			return Double.NaN;
		return -plane.distance(p) / denom;
	}

	/** @return t of the point of the line nearest to pt */
	public static double nearestTOnLine(Point3d p, Vector3d dir, Point3d pt) {
		double l2 = dir.lengthSquared();
		return l2 == 0 ? 0 : ((pt.x - p.x) * dir.x + (pt.y - p.y) * dir.y + (pt.z - p.z) * dir.z) / l2;
	}
}
