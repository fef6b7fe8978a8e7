// Part of the stand-in for the vendor library package thunderheadeng.geometry.objs (not available): shared base of its polygons.
package thunderheadeng.geometry.objs;

import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.search.Containment;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/** A polygon with one loop, the vertices of {@link #verts()}; counter-clockwise around the normal. */
abstract class APolygon extends APrimitive implements IPolygon {
	static final long serialVersionUID = 1L;

	@Override
	int primType() {
		return 1;
	}

	@Override
	public int getNumLoops() {
		return 1;
	}

	@Override
	public int getNumPoints(int loop) {
		return verts().length;
	}

	@Override
	public Point3d getPoint(int loop, int i) {
		return verts()[i];
	}

	@Override
	public Vector3d getNormal() {
		Vector3d n = Util3D.simplePolygonNormal(Arrays.asList(verts()));
		return n == null ? new Vector3d() : n;
	}

	@Override
	public Point3d project(Point3d p) {
		Vector3d n = getNormal();
		return Util3D.linePoint(p, n, -n.dot(Util3D.vector(verts()[0], p)));
	}

	@Override
	public Containment classify(Point3d p, double eps) {
		Vector3d n = getNormal();
		Point3d[] v = verts();
		if (n.lengthSquared() == 0 || Math.abs(n.dot(Util3D.vector(v[0], p))) > eps)
			return Containment.OUTSIDE;
		int ax = Util3D.getClosestAxis(n), iu = (ax + 1) % 3, iv = (ax + 2) % 3;
		double pu = coord(p, iu), pv = coord(p, iv);
		boolean in = false;
		for (int i = 0; i < v.length; i++) {
			Point3d a = v[i], b = v[(i + 1) % v.length];
			Vector3d ab = Util3D.vector(a, b);
			double l2 = ab.lengthSquared(), t = l2 == 0 ? 0 : Math.max(0, Math.min(1, ab.dot(Util3D.vector(a, p)) / l2));
			if (Util3D.linePoint(a, ab, t).distance(p) <= eps)
				return Containment.INTERSECTS;
			double au = coord(a, iu), av = coord(a, iv), bu = coord(b, iu), bv = coord(b, iv);
			if ((av > pv) != (bv > pv) && pu < (bu - au) * (pv - av) / (bv - av) + au)
				in = !in;
		}
		return in ? Containment.INSIDE : Containment.OUTSIDE;
	}

	private static double coord(Point3d p, int i) {
		return i == 0 ? p.x : i == 1 ? p.y : p.z;
	}

	@Override
	void pick(IIsectCollector c, IIsectFilter filter, Object tag, Ray ray) {
		Point3d[] v = verts();
		if (filter.acceptGeomType(tag, GeomType.FACE)) {
			Point3d p = ray.hitPlane(getNormal(), v[0]);
			AABox b = getBoundingBox(new AABox());
			if (p != null && classify(p, 1e-9 * (1 + b.getMin().distance(b.getMax()))).positive)
				c.add(tag, p, GeomType.FACE, this);
		}
		boolean fe = filter.acceptGeomType(tag, GeomType.FACE_EDGE), fv = filter.acceptGeomType(tag, GeomType.FACE_VERTEX);
		for (int i = 0; i < v.length && (fe || fv); i++) {
			if (fe)
				ray.addNearest(c, tag, v[i], v[(i + 1) % v.length], GeomType.FACE_EDGE, new LineSeg(v[i], v[(i + 1) % v.length]));
			if (fv)
				ray.addVertex(c, tag, v[i], GeomType.FACE_VERTEX, new Point(v[i]));
		}
	}

	@Override
	public boolean intersectsBox(Object tag, IIsectFilter filter, ConvexHull hull) {
		Point3d[] v = verts();
		if (filter.acceptGeomType(tag, GeomType.FACE) && hull.intersectsPolygon(Arrays.asList(v)))
			return true;
		boolean fe = filter.acceptGeomType(tag, GeomType.FACE_EDGE), fv = filter.acceptGeomType(tag, GeomType.FACE_VERTEX);
		for (int i = 0; i < v.length; i++)
			if (fe && hull.intersectsSegment(v[i], v[(i + 1) % v.length]) || fv && hull.contains(v[i]))
				return true;
		return false;
	}
}
