package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

/** Making and reading polygons. */
public final class PolyUtil {
	private PolyUtil() {
	}

	public static IPolygon newPoly(Point3d[] pts) {
		return new Polygon(pts);
	}

	public static IPolygon newPoly(Point3d[][] loops) {
		return new Polygon(loops);
	}

	/**
	 * @return the points of the outer loop; without the points lying on a straight line between their neighbours
	 *         unless includeColinear.
	 */
	public static Point3d[] getAllVerts(IPolygon poly, boolean includeColinear) {
		int n = poly.getNumPoints(0);
		List<Point3d> r = new ArrayList<Point3d>();
		for (int i = 0; i < n; i++) {
			Point3d prev = poly.getPoint(0, (i + n - 1) % n), p = poly.getPoint(0, i), next = poly.getPoint(0, (i + 1) % n);
			Vector3d a = new Vector3d(), b = new Vector3d(), c = new Vector3d();
			a.sub(p, prev);
			b.sub(next, p);
			c.cross(a, b);
			if (includeColinear || c.length() > 1e-9 * (a.length() + b.length()) * (a.length() + b.length()))
				r.add(p);
		}
		return r.toArray(new Point3d[r.size()]);
	}

	/** @return the plane (a, b, c, d) of the polygon, ax + by + cz + d = 0 with (a, b, c) its unit normal. */
	public static Vector4d getPlane(IPolygon poly) {
		Vector3d n = ((Polygon) newPoly(getAllVerts(poly, true))).getNormal();
		Point3d p = poly.getPoint(0, 0);
		return new Vector4d(n.x, n.y, n.z, -(n.x * p.x + n.y * p.y + n.z * p.z));
	}
}
