// Part of the stand-in for the vendor library package thunderheadeng.geometry.objs (not available): shared base of its primitives.
package thunderheadeng.geometry.objs;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Inter3D;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/** A primitive: counts as one prim of its type (1 face, 2 curve, 4 point). */
abstract class APrimitive extends AGeom implements IPrimitive {
	static final long serialVersionUID = 1L;

	abstract int primType();

	/** @return the vertices (the outer loop of a face) */
	abstract Point3d[] verts();

	/** Reports the hits of the ray on this primitive. */
	abstract void pick(IIsectCollector collector, IIsectFilter filter, Object tag, Ray ray);

	@Override
	List<IPrimitive> prims() {
		return Collections.<IPrimitive>singletonList(this);
	}

	@Override
	public boolean canExplode() {
		return false;
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> results) {
		return results;
	}

	@Override
	public int getNumPrims(int mask) {
		return (mask & primType()) != 0 ? 1 : 0;
	}

	@Override
	public AABox getBoundingBox(AABox result) {
		for (Point3d p : verts())
			result.add(p);
		return result;
	}

	@Override
	public void pickPoints(IIsectCollector collector, IIsectFilter filter, Object tag, Point3d start, Point3d end,
			Vector3d dir, ITest<AABox> test) {
		if (test != null && !test.test(getBoundingBox(new AABox())).positive)
			return;
		Vector3d d = dir != null ? dir : Util3D.vector(start, end);
		pick(collector, filter, tag, new Ray(start, d, end == null ? Double.POSITIVE_INFINITY : Inter3D.nearestTOnLine(start, d, end)));
	}

	/** A pick ray start + t*dir, 0 <= t <= tMax. */
	static final class Ray {
		final Point3d start;
		final Vector3d dir;
		final double tMax;

		Ray(Point3d start, Vector3d dir, double tMax) {
			this.start = start;
			this.dir = dir;
			this.tMax = tMax;
		}

		boolean inRange(Point3d p) {
			double t = Inter3D.nearestTOnLine(start, dir, p);
			return t >= 0 && t <= tMax;
		}

		/** @return where the ray meets the plane through o with normal n, or null */
		Point3d hitPlane(Vector3d n, Point3d o) {
			double dn = n.dot(dir);
			if (dn == 0)
				return null;
			double t = (n.x * (o.x - start.x) + n.y * (o.y - start.y) + n.z * (o.z - start.z)) / dn;
			return t >= 0 && t <= tMax ? Util3D.linePoint(start, dir, t) : null;
		}

		/** Reports the point of segment a-b nearest to the ray. */
		void addNearest(IIsectCollector c, Object tag, Point3d a, Point3d b, GeomType type, IPrimitive prim) {
			Vector3d u = Util3D.vector(a, b), w = Util3D.vector(start, a);
			double uu = u.dot(u), uv = u.dot(dir), vv = dir.dot(dir), denom = uu * vv - uv * uv;
			double s = denom <= 1e-12 * uu * vv ? 0 : (uv * dir.dot(w) - vv * u.dot(w)) / denom;
			Point3d p = Util3D.linePoint(a, u, Math.max(0, Math.min(1, s)));
			if (inRange(p))
				c.add(tag, p, type, prim);
		}

		void addVertex(IIsectCollector c, Object tag, Point3d p, GeomType type, IPrimitive prim) {
			if (inRange(p))
				c.add(tag, p, type, prim);
		}
	}
}
