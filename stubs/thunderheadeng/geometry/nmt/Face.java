// Stand-in for the vendor library class thunderheadeng.geometry.nmt.Face (not available): written from its callers.
package thunderheadeng.geometry.nmt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.Util3D;

/** A planar face of a face model: loop 0 is the outer boundary, further loops are holes. */
public class Face {
	public final Vertex[][] loops;

	public Face(Vertex[]... loops) {
		this.loops = loops;
	}

	/**
	 * Appends the face's triangles (counter-clockwise around the outer loop's normal) to tris: each index is
	 * offset + the point's index in p2ix, where new points get the next free index.
	 */
	public void triangulate(int offset, Map<Point3d, Integer> p2ix, List<Integer> tris) {
		List<Point3d> poly = locs(loops[0]);
		Vector3d n = Util3D.simplePolygonNormal(poly);
		if (n == null)
			return;
		int ax = Util3D.getClosestAxis(n);
		double sgn = (ax == 0 ? n.x : ax == 1 ? n.y : n.z) > 0 ? 1 : -1;
		List<List<Point3d>> holes = new ArrayList<List<Point3d>>();
		for (int i = 1; i < loops.length; i++) {
			List<Point3d> h = locs(loops[i]);
			Vector3d hn = Util3D.simplePolygonNormal(h);
			if (hn != null && hn.dot(n) > 0)
				Collections.reverse(h);
			if (hn != null)
				holes.add(h);
		}
		for (int k = 0; k < holes.size(); k++)
			bridge(poly, holes.get(k), holes.subList(k + 1, holes.size()), ax);
		while (poly.size() > 3) {
			int ear = -1;
			for (int i = 0; i < poly.size() && ear < 0; i++)
				if (isEar(poly, i, ax, sgn))
					ear = i;
			if (ear < 0)
				break;
			int c = poly.size();
			add(offset, p2ix, tris, poly.get((ear + c - 1) % c), poly.get(ear), poly.get((ear + 1) % c));
			poly.remove(ear);
		}
		if (poly.size() == 3)
			add(offset, p2ix, tris, poly.get(0), poly.get(1), poly.get(2));
	}

	private static List<Point3d> locs(Vertex[] loop) {
		List<Point3d> r = new ArrayList<Point3d>(loop.length);
		for (Vertex v : loop)
			r.add(v.loc);
		return r;
	}

	private static void add(int offset, Map<Point3d, Integer> p2ix, List<Integer> tris, Point3d... pts) {
		for (Point3d p : pts) {
			Integer i = p2ix.get(p);
			if (i == null)
				p2ix.put(p, i = p2ix.size());
			tris.add(offset + i);
		}
	}

	private static double u(Point3d p, int ax) {
		return ax == 0 ? p.y : ax == 1 ? p.z : p.x;
	}

	private static double v(Point3d p, int ax) {
		return ax == 0 ? p.z : ax == 1 ? p.x : p.y;
	}

	private static double cross(Point3d a, Point3d b, Point3d c, int ax) {
		return (u(b, ax) - u(a, ax)) * (v(c, ax) - v(a, ax)) - (v(b, ax) - v(a, ax)) * (u(c, ax) - u(a, ax));
	}

	private static boolean isEar(List<Point3d> poly, int i, int ax, double sgn) {
		int c = poly.size();
		Point3d a = poly.get((i + c - 1) % c), b = poly.get(i), d = poly.get((i + 1) % c);
		if (cross(a, b, d, ax) * sgn <= 0)
			return false;
		for (Point3d p : poly)
			if (!p.equals(a) && !p.equals(b) && !p.equals(d) && cross(a, b, p, ax) * sgn > 0
					&& cross(b, d, p, ax) * sgn > 0 && cross(d, a, p, ax) * sgn > 0)
				return false;
		return true;
	}

	/** Joins the hole into the polygon through the shortest segment crossing no edge. */
	private static void bridge(List<Point3d> poly, List<Point3d> hole, List<List<Point3d>> others, int ax) {
		int bp = -1, bh = -1;
		double best = Double.POSITIVE_INFINITY;
		List<List<Point3d>> loops = new ArrayList<List<Point3d>>(others);
		loops.addAll(Arrays.asList(poly, hole));
		for (int i = 0; i < poly.size(); i++)
			for (int j = 0; j < hole.size(); j++) {
				double d = poly.get(i).distanceSquared(hole.get(j));
				if (d < best && !crossesAny(poly.get(i), hole.get(j), loops, ax)) {
					best = d;
					bp = i;
					bh = j;
				}
			}
		if (bp < 0)
			return;
		List<Point3d> ins = new ArrayList<Point3d>();
		for (int j = 0; j <= hole.size(); j++)
			ins.add(hole.get((bh + j) % hole.size()));
		ins.add(poly.get(bp));
		poly.addAll(bp + 1, ins);
	}

	private static boolean crossesAny(Point3d a, Point3d b, List<List<Point3d>> loops, int ax) {
		for (List<Point3d> l : loops)
			for (int i = 0; i < l.size(); i++) {
				Point3d c = l.get(i), d = l.get((i + 1) % l.size());
				if (c.equals(a) || c.equals(b) || d.equals(a) || d.equals(b))
					continue;
				if (cross(a, b, c, ax) * cross(a, b, d, ax) < 0 && cross(c, d, a, ax) * cross(c, d, b, ax) < 0)
					return true;
			}
		return false;
	}
}
