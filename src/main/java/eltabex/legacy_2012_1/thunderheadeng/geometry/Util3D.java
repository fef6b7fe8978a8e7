package eltabex.legacy_2012_1.thunderheadeng.geometry;

import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** Vector helpers. */
public final class Util3D {
	private Util3D() {
	}

	public static Vector3d cross(Vector3d a, Vector3d b) {
		Vector3d c = new Vector3d();
		c.cross(a, b);
		return c;
	}

	/** @return the unit normal of a planar polygon, by Newell's method (right-handed with the point order). */
	public static Vector3d simplePolygonNormal(List<Point3d> pts) {
		Vector3d n = new Vector3d();
		// The modulo wraps the last point back to the first, closing the polygon. The square
		// (0,0,0), (1,0,0), (1,1,0), (0,1,0) sums to n = (0, 0, 2), which becomes (0, 0, 1).
		for (int i = 0; i < pts.size(); i++) {
			Point3d a = pts.get(i), b = pts.get((i + 1) % pts.size());
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		// Empty, one- or two-point and collinear inputs sum to zero and are returned as the zero
		// vector, never normalized.
		if (n.lengthSquared() > 0)
			n.normalize();
		return n;
	}

	/** @return the direction v transformed by m (translation ignored). */
	public static Vector3d xform(Matrix4d m, Vector3d v) {
		// Works on a copy so v stays unchanged. Transforming a Vector3d applies only the 3x3 part
		// of m.
		Vector3d r = new Vector3d(v);
		m.transform(r);
		return r;
	}
}
