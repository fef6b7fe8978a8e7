/*
 * Represents a planar face as an outer loop plus hole loops and works in 2D by dropping the
 * normal's largest axis, ordering the other two so a loop wound counter-clockwise about the normal
 * has positive projected area. contains counts crossings over all loops (even-odd), rayHit
 * intersects the plane and then calls contains, and triangulate cleans and orients the loops,
 * splices the holes into the outer loop through bridges, and ear-clips the result.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util3D;

/** A planar polygon: loop 0 is the outer boundary, the others are holes. */
public class Polygon extends APrimitive implements IPolygon {
	static final long serialVersionUID = 1L;

	final Point3d[][] loops;

	public Polygon(Point3d[]... loops) {
		this.loops = loops;
	}

	@Override
	Point3d[] points() {
		List<Point3d> all = new ArrayList<Point3d>();
		for (Point3d[] l : loops)
			all.addAll(Arrays.asList(l));
		return all.toArray(new Point3d[all.size()]);
	}

	@Override
	int type() {
		return 1;
	}

	@Override
	APrimitive xf(Matrix4d m) {
		Point3d[][] t = new Point3d[loops.length][];
		for (int l = 0; l < loops.length; l++)
			t[l] = xf(m, loops[l]);
		return new Polygon(t);
	}

	@Override
	public int getNumLoops() {
		return loops.length;
	}

	@Override
	public int getNumPoints(int loop) {
		return loops[loop].length;
	}

	@Override
	public Point3d getPoint(int loop, int i) {
		return loops[loop][i];
	}

	/** @return the unit normal of the outer loop (right-handed with its order). */
	public Vector3d getNormal() {
		return Util3D.simplePolygonNormal(Arrays.asList(loops[0]));
	}

	/** A triangle or a single-loop quad keeps its kind; any other polygon becomes a mesh of triangles. */
	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		if (loops.length == 1 && loops[0].length == 3)
			return new thunderheadeng.geometry.objs.Triangle(loops[0][0], loops[0][1], loops[0][2]);
		if (loops.length == 1 && loops[0].length == 4)
			return new thunderheadeng.geometry.objs.Quad(loops[0][0], loops[0][1], loops[0][2], loops[0][3]);
		Mesh m = triangulate(0);
		return new thunderheadeng.geometry.objs.Mesh(m.vertices, m.indices, (byte) 2);
	}

	/** @return the coordinate indexes (u, v) of the plane the polygon is projected on: the normal's smallest axes. */
	private int[] projAxes() {
		Vector3d n = getNormal();
		double ax = Math.abs(n.x), ay = Math.abs(n.y), az = Math.abs(n.z);
		// Ties favour x, then y. For example, normal (0.6, 0, -0.8) drops z (index 2), giving u=0,
		// v=1, and the negative z component then swaps them to (1, 0).
		int drop = ax >= ay && ax >= az ? 0 : ay >= az ? 1 : 2;
		double s = drop == 0 ? n.x : drop == 1 ? n.y : n.z;
		int u = (drop + 1) % 3, v = (drop + 2) % 3;
		return s >= 0 ? new int[] { u, v } : new int[] { v, u };
	}

	private static double c(Point3d p, int axis) {
		return axis == 0 ? p.x : axis == 1 ? p.y : p.z;
	}

	/** @return where the ray p0 + t dir (t >= 0) crosses the polygon, or null. */
	Point3d rayHit(Point3d p0, Vector3d dir) {
		Vector3d n = getNormal();
		double den = n.dot(dir);
		// A direction parallel to the plane, with a dot product within 1e-12 of zero, has no
		// single hit.
		if (Math.abs(den) < 1e-12)
			return null;
		Vector3d d = new Vector3d();
		d.sub(loops[0][0], p0);
		double t = n.dot(d) / den;
		// Negative t means the plane lies behind p0; t = 0 counts as a hit at p0 itself.
		if (t < 0)
			return null;
		Point3d hit = new Point3d(dir);
		hit.scaleAdd(t, p0);
		return contains(hit) ? hit : null;
	}

	/** @return true if p (on the plane) is inside the outer loop and in none of the holes (even-odd rule). */
	boolean contains(Point3d p) {
		int[] a = projAxes();
		double pu = c(p, a[0]), pv = c(p, a[1]);
		boolean in = false;
		for (Point3d[] l : loops)
			for (int i = 0, j = l.length - 1; i < l.length; j = i++) {
				double ui = c(l[i], a[0]), vi = c(l[i], a[1]), uj = c(l[j], a[0]), vj = c(l[j], a[1]);
				// Casts a ray from p towards +u. The half-open test (vi > pv) != (vj > pv) skips
				// edges parallel to u and counts a vertex at pv's height once, and hole edges
				// toggle too, so a point inside a hole ends up outside.
				if ((vi > pv) != (vj > pv) && pu < (uj - ui) * (pv - vi) / (vj - vi) + ui)
					in = !in;
			}
		return in;
	}

	/**
	 * Triangulates by ear clipping; the holes are first joined to the outer loop by bridges to visible vertices.
	 */
	@Override
	public Mesh triangulate(double tol) {
		int[] a = projAxes();
		List<Point3d> outer = clean(loops[0], tol);
		// The outer loop is made counter-clockwise (positive projected area) and the holes
		// clockwise, which is the orientation the ear test cross > 0 and the bridge splice rely
		// on.
		if (area(outer, a) < 0)
			java.util.Collections.reverse(outer);
		List<List<Point3d>> holes = new ArrayList<List<Point3d>>();
		for (int l = 1; l < loops.length; l++) {
			List<Point3d> h = clean(loops[l], tol);
			if (h.size() >= 3) {
				if (area(h, a) > 0)
					java.util.Collections.reverse(h);
				holes.add(h);
			}
		}
		// Holes are joined in order of decreasing largest u. Unjoined holes are passed as
		// obstacles, and joined ones are already part of outer, so visible checks against both.
		holes.sort((h1, h2) -> Double.compare(maxU(h2, a), maxU(h1, a)));
		for (int hi = 0; hi < holes.size(); hi++)
			bridge(outer, holes.get(hi), holes.subList(hi + 1, holes.size()), a);
		Point3d[] verts = outer.toArray(new Point3d[outer.size()]);
		List<Integer> idx = new ArrayList<Integer>();
		List<Integer> ring = new ArrayList<Integer>();
		for (int i = 0; i < verts.length; i++)
			ring.add(i);
		int guard = 0;
		// The guard caps the passes at 10·n² for the n vertices after bridging, so the loop ends
		// even when clipping stalls.
		while (ring.size() > 3 && guard++ < 10 * verts.length * verts.length) {
			boolean clipped = false;
			for (int i = 0; i < ring.size(); i++) {
				int ip = ring.get((i + ring.size() - 1) % ring.size()), ic = ring.get(i), in = ring.get((i + 1) % ring.size());
				// A corner is an ear when it turns left (positive cross) and no other ring vertex
				// lies inside or on its triangle; collinear and reflex corners are skipped.
				if (cross(verts[ip], verts[ic], verts[in], a) <= 0 || containsOther(verts, ring, ip, ic, in, a))
					continue;
				idx.addAll(Arrays.asList(ip, ic, in));
				ring.remove(i);
				clipped = true;
				break;
			}
			if (!clipped) {
				// degenerate remainder: cut it as a fan
				break;
			}
		}
		// Fans whatever remains from its first vertex: this is the final triangle when three
		// vertices are left, or the whole leftover ring when no ear was found.
		for (int i = 1; i + 1 < ring.size(); i++)
			idx.addAll(Arrays.asList(ring.get(0), ring.get(i), ring.get(i + 1)));
		int[] indices = new int[idx.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = idx.get(i);
		return new Mesh(verts, indices);
	}

	private static List<Point3d> clean(Point3d[] loop, double tol) {
		List<Point3d> r = new ArrayList<Point3d>();
		for (Point3d p : loop)
			if (r.isEmpty() || r.get(r.size() - 1).distance(p) > tol)
				r.add(p);
		// Also drops trailing points that fall back onto the first within tol, so a repeated start
		// point disappears; for example, with tol 0, [A,B,C,A] becomes [A,B,C].
		while (r.size() > 1 && r.get(0).distance(r.get(r.size() - 1)) <= tol)
			r.remove(r.size() - 1);
		return r;
	}

	private static double area(List<Point3d> l, int[] a) {
		double s = 0;
		for (int i = 0, j = l.size() - 1; i < l.size(); j = i++)
			s += c(l.get(j), a[0]) * c(l.get(i), a[1]) - c(l.get(i), a[0]) * c(l.get(j), a[1]);
		return s / 2;
	}

	private static double maxU(List<Point3d> l, int[] a) {
		double m = -Double.MAX_VALUE;
		for (Point3d p : l)
			m = Math.max(m, c(p, a[0]));
		return m;
	}

	private static double cross(Point3d p, Point3d q, Point3d r, int[] a) {
		// Gives the 2D cross product of q−p and r−p, which is positive when p, q, r turn left and
		// zero when they are collinear.
		return (c(q, a[0]) - c(p, a[0])) * (c(r, a[1]) - c(p, a[1])) - (c(q, a[1]) - c(p, a[1])) * (c(r, a[0]) - c(p, a[0]));
	}

	private static boolean containsOther(Point3d[] v, List<Integer> ring, int ip, int ic, int in, int[] a) {
		for (int k : ring) {
			// Bridging puts some vertices in the ring twice, so copies of the ear's corners are
			// skipped by coordinate equality as well as by index.
			if (k == ip || k == ic || k == in || v[k].equals(v[ip]) || v[k].equals(v[ic]) || v[k].equals(v[in]))
				continue;
			if (cross(v[ip], v[ic], v[k], a) >= 0 && cross(v[ic], v[in], v[k], a) >= 0 && cross(v[in], v[ip], v[k], a) >= 0)
				return true;
		}
		return false;
	}

	/** Joins the hole to the outer loop through the nearest outer vertex the hole's rightmost vertex sees. */
	private static void bridge(List<Point3d> outer, List<Point3d> hole, List<List<Point3d>> others, int[] a) {
		int hm = 0;
		for (int i = 1; i < hole.size(); i++)
			if (c(hole.get(i), a[0]) > c(hole.get(hm), a[0]))
				hm = i;
		Point3d m = hole.get(hm);
		int best = -1;
		double bestD = Double.MAX_VALUE;
		for (int i = 0; i < outer.size(); i++) {
			Point3d o = outer.get(i);
			double d = o.distanceSquared(m);
			if (d < bestD && visible(m, o, outer, hole, others, a)) {
				best = i;
				bestD = d;
			}
		}
		if (best < 0)
			best = 0;
		List<Point3d> joined = new ArrayList<Point3d>();
		for (int i = 0; i < hole.size(); i++)
			joined.add(hole.get((hm + i) % hole.size()));
		joined.add(m);
		joined.add(outer.get(best));
		// Splices in, after outer[best], the hole starting at its rightmost vertex m, then m
		// again, then outer[best] again. For example, outer [O0,O1,O2] and hole [H0,H1] with m=H1
		// and best=1 give [O0,O1,H1,H0,H1,O1,O2].
		outer.addAll(best + 1, joined);
	}

	private static boolean visible(Point3d p, Point3d q, List<Point3d> outer, List<Point3d> hole,
			List<List<Point3d>> others, int[] a) {
		List<List<Point3d>> all = new ArrayList<List<Point3d>>(others);
		all.add(outer);
		all.add(hole);
		for (List<Point3d> l : all)
			for (int i = 0, j = l.size() - 1; i < l.size(); j = i++)
				if (properCross(p, q, l.get(j), l.get(i), a))
					return false;
		return true;
	}

	private static boolean properCross(Point3d p, Point3d q, Point3d r, Point3d s, int[] a) {
		if (p.equals(r) || p.equals(s) || q.equals(r) || q.equals(s))
			return false;
		double d1 = cross(p, q, r, a), d2 = cross(p, q, s, a), d3 = cross(r, s, p, a), d4 = cross(r, s, q, a);
		// Each segment's endpoints must lie strictly on opposite sides of the other, so touching
		// or collinear overlaps are not proper crossings.
		return (d1 > 0) != (d2 > 0) && (d3 > 0) != (d4 > 0) && d1 != 0 && d2 != 0 && d3 != 0 && d4 != 0;
	}
}
