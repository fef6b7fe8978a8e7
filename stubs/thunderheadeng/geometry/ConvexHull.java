// Stand-in for the vendor library class thunderheadeng.geometry.ConvexHull (not available): written from its callers.
package thunderheadeng.geometry;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.search.Containment;
import thunderheadeng.geometry.search.ITest;

/**
 * Convex region bounded by planes whose normals point inwards: a point is inside when
 * {@link Plane3d#distance} is not negative for every plane (e.g. a box-selection frustum).
 */
public class ConvexHull implements ITest<AABox> {
	public final Plane3d[] planes;
	private List<Point3d> d_corners;

	public ConvexHull(Plane3d... planes) {
		this.planes = planes.clone();
	}

	public boolean contains(Point3d p) {
		for (Plane3d pl : planes)
			if (pl.distance(p) < 0)
				return false;
		return true;
	}

	/** @return whether any part of the segment a-b lies in the region */
	public boolean intersectsSegment(Point3d a, Point3d b) {
		double t0 = 0, t1 = 1;
		for (Plane3d pl : planes) {
			double da = pl.distance(a), db = pl.distance(b);
			if (da < 0 && db < 0)
				return false;
			if (da < 0)
				t0 = Math.max(t0, da / (da - db));
			else if (db < 0)
				t1 = Math.min(t1, da / (da - db));
			if (t0 > t1)
				return false;
		}
		return true;
	}

	/** @return whether any part of the planar convex or concave polygon lies in the region (clipped plane by plane) */
	public boolean intersectsPolygon(List<Point3d> poly) {
		List<Point3d> cur = poly;
		for (Plane3d pl : planes) {
			List<Point3d> next = new ArrayList<Point3d>(cur.size() + 2);
			for (int i = 0, n = cur.size(); i < n; i++) {
				Point3d a = cur.get(i), b = cur.get((i + 1) % n);
				double da = pl.distance(a), db = pl.distance(b);
				if (da >= 0)
					next.add(a);
				if ((da >= 0) != (db >= 0)) {
					Point3d p = new Point3d();
					p.interpolate(a, b, da / (da - db));
					next.add(p);
				}
			}
			if (next.isEmpty())
				return false;
			cur = next;
		}
		return true;
	}

	/** @return whether the plane cuts through or touches the region (needs a bounded region) */
	public boolean intersectsPlane(Plane3d plane) {
		boolean below = false, above = false;
		for (Point3d c : getCorners()) {
			double d = plane.distance(c);
			below |= d <= 0;
			above |= d >= 0;
		}
		return below && above;
	}

	@Override
	public Containment test(AABox box) {
		if (box.isEmpty())
			return Containment.OUTSIDE;
		boolean inside = true;
		for (Plane3d pl : planes) {
			// corner farthest along / against the normal
			double far = pl.x * (pl.x >= 0 ? box.getMaxX() : box.getMinX()) + pl.y * (pl.y >= 0 ? box.getMaxY() : box.getMinY())
					+ pl.z * (pl.z >= 0 ? box.getMaxZ() : box.getMinZ()) + pl.w;
			double near = pl.x * (pl.x >= 0 ? box.getMinX() : box.getMaxX()) + pl.y * (pl.y >= 0 ? box.getMinY() : box.getMaxY())
					+ pl.z * (pl.z >= 0 ? box.getMinZ() : box.getMaxZ()) + pl.w;
			if (far < 0)
				return Containment.OUTSIDE;
			inside &= near >= 0;
		}
		return inside ? Containment.INSIDE : Containment.INTERSECTS;
	}

	/** @return the vertices of the region: the inside points where three planes meet */
	private synchronized List<Point3d> getCorners() {
		if (d_corners == null) {
			d_corners = new ArrayList<Point3d>();
			for (int i = 0; i < planes.length; i++)
				for (int j = i + 1; j < planes.length; j++)
					for (int k = j + 1; k < planes.length; k++) {
						Plane3d a = planes[i], b = planes[j], c = planes[k];
						Matrix3d m = new Matrix3d(a.x, a.y, a.z, b.x, b.y, b.z, c.x, c.y, c.z);
						if (Math.abs(m.determinant()) < 1e-12)
							continue;
						m.invert();
						Vector3d v = new Vector3d(-a.w, -b.w, -c.w);
						m.transform(v);
						Point3d p = new Point3d(v);
						boolean in = true;
						for (Plane3d pl : planes)
							in &= pl.distance(p) >= -1e-9 * (1 + Math.abs(pl.w));
						if (in)
							d_corners.add(p);
					}
		}
		return d_corners;
	}
}
