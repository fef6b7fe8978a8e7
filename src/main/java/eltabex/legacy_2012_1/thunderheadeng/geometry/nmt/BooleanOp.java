package eltabex.legacy_2012_1.thunderheadeng.geometry.nmt;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

import eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment;

/**
 * Boolean operations on boundary models, face by face: the cut of a closed model by a face's plane gives, in that
 * plane, the region of the face inside the model.
 */
public final class BooleanOp {
	private static final double EPS = 1e-6;

	private BooleanOp() {
	}

	/**
	 * @return a minus b: a's faces without the parts inside b (when b is closed) and b's faces inside a, turned
	 *         inside out (when a is closed); a itself if nothing changed.
	 */
	public static Model subtract(Model a, boolean closeA, Model b, boolean closeB) {
		if (a.getBoundingBox().test(b.getBoundingBox()) == Containment.OUTSIDE)
			return a;
		Model result = new Model();
		boolean changed = false;
		for (Face f : a.getFaces()) {
			Frame fr = new Frame(f.plane);
			Area face = fr.area(f);
			Area cut = (Area) face.clone();
			if (closeB)
				cut.subtract(section(b, fr.offset(-EPS)));
			if (cut.equals(face))
				result.addFace(f);
			else {
				changed = true;
				fr.addFaces(result, cut, f.groups[0], false);
			}
		}
		if (closeA)
			for (Face g : b.getFaces()) {
				Frame fr = new Frame(g.plane);
				Area inside = fr.area(g);
				inside.intersect(section(a, fr.offset(EPS)));
				if (!inside.isEmpty()) {
					changed = true;
					fr.addFaces(result, inside, g.groups[0], true);
				}
			}
		return changed ? result : a;
	}

	/** @return the region of the frame's plane inside the closed model (even-odd). */
	private static Area section(Model m, Frame fr) {
		List<double[][]> segs = new ArrayList<double[][]>();
		for (Face f : m.getFaces()) {
			Vector3d n = new Vector3d(f.plane.x, f.plane.y, f.plane.z);
			Vector3d dir = new Vector3d();
			dir.cross(fr.n, n);
			if (dir.length() < 1e-12)
				continue;
			List<double[]> hits = new ArrayList<double[]>();
			for (FaceLoop l : f.edgeLoops)
				for (Edge e : l.edges) {
					double d1 = fr.dist(e.v1().loc), d2 = fr.dist(e.v2().loc);
					if ((d1 < 0) == (d2 < 0))
						continue;
					Point3d p = new Point3d();
					p.interpolate(e.v1().loc, e.v2().loc, d1 / (d1 - d2));
					hits.add(new double[] { dir.dot(new Vector3d(p)), fr.u(p), fr.v(p) });
				}
			Collections.sort(hits, (h1, h2) -> Double.compare(h1[0], h2[0]));
			for (int i = 0; i + 1 < hits.size(); i += 2)
				segs.add(new double[][] { { hits.get(i)[1], hits.get(i)[2] }, { hits.get(i + 1)[1], hits.get(i + 1)[2] } });
		}
		Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		while (!segs.isEmpty()) {
			double[][] s = segs.remove(0);
			double[] start = s[0], end = s[1];
			path.moveTo(start[0], start[1]);
			path.lineTo(end[0], end[1]);
			boolean found = true;
			while (found && !near(end, start)) {
				found = false;
				for (int i = 0; i < segs.size(); i++) {
					double[][] t = segs.get(i);
					int k = near(t[0], end) ? 1 : near(t[1], end) ? 0 : -1;
					if (k >= 0) {
						end = t[k];
						path.lineTo(end[0], end[1]);
						segs.remove(i);
						found = true;
						break;
					}
				}
			}
			path.closePath();
		}
		return new Area(path);
	}

	private static boolean near(double[] p, double[] q) {
		return Math.abs(p[0] - q[0]) < EPS && Math.abs(p[1] - q[1]) < EPS;
	}

	/** A plane with in-plane axes u, v (u x v = n). */
	private static final class Frame {
		final Vector3d n, uAxis, vAxis;
		final Vector4d plane;

		Frame(Vector4d plane) {
			this.plane = plane;
			n = new Vector3d(plane.x, plane.y, plane.z);
			n.normalize();
			Vector3d t = Math.abs(n.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0);
			uAxis = new Vector3d();
			uAxis.cross(t, n);
			uAxis.normalize();
			vAxis = new Vector3d();
			vAxis.cross(n, uAxis);
		}

		/** @return the parallel plane moved by d along the normal, with the same axes. */
		Frame offset(double d) {
			double len = new Vector3d(plane.x, plane.y, plane.z).length();
			return new Frame(new Vector4d(plane.x, plane.y, plane.z, plane.w - d * len));
		}

		double dist(Point3d p) {
			return n.dot(new Vector3d(p)) + plane.w / new Vector3d(plane.x, plane.y, plane.z).length();
		}

		double u(Point3d p) {
			return uAxis.dot(new Vector3d(p));
		}

		double v(Point3d p) {
			return vAxis.dot(new Vector3d(p));
		}

		Point3d point(double u, double v) {
			Point3d p = new Point3d(n);
			p.scale(-plane.w / new Vector3d(plane.x, plane.y, plane.z).length());
			p.scaleAdd(u, uAxis, p);
			p.scaleAdd(v, vAxis, p);
			return p;
		}

		/** @return the face's region in this plane (even-odd over its loops). */
		Area area(Face f) {
			Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
			for (FaceLoop l : f.edgeLoops) {
				Point3d[] pts = l.points();
				path.moveTo(u(pts[0]), v(pts[0]));
				for (int i = 1; i < pts.length; i++)
					path.lineTo(u(pts[i]), v(pts[i]));
				path.closePath();
			}
			return new Area(path);
		}

		/**
		 * Adds the region's faces: each outer loop counter-clockwise with its holes clockwise (the other way round,
		 * and the plane turned over, if flip).
		 */
		void addFaces(Model m, Area region, int group, boolean flip) {
			List<List<double[]>> loops = new ArrayList<List<double[]>>();
			double[] c = new double[6];
			for (PathIterator it = region.getPathIterator(null, EPS); !it.isDone(); it.next()) {
				int seg = it.currentSegment(c);
				if (seg == PathIterator.SEG_MOVETO)
					loops.add(new ArrayList<double[]>());
				if (seg != PathIterator.SEG_CLOSE)
					loops.get(loops.size() - 1).add(new double[] { c[0], c[1] });
			}
			Vector4d pl = flip ? new Vector4d(-plane.x, -plane.y, -plane.z, -plane.w) : plane;
			// a loop inside an even number of others is an outer boundary, the others are holes
			int[] depth = new int[loops.size()];
			for (int i = 0; i < loops.size(); i++)
				for (int j = 0; j < loops.size(); j++)
					if (i != j && contains(loops.get(j), loops.get(i).get(0)))
						depth[i]++;
			for (int i = 0; i < loops.size(); i++) {
				if (depth[i] % 2 != 0)
					continue;
				List<FaceLoop> faceLoops = new ArrayList<FaceLoop>();
				faceLoops.add(new FaceLoop(points(oriented(loops.get(i), true), flip)));
				for (int j = 0; j < loops.size(); j++)
					if (depth[j] == depth[i] + 1 && contains(loops.get(i), loops.get(j).get(0)))
						faceLoops.add(new FaceLoop(points(oriented(loops.get(j), false), flip)));
				m.addFace(new Face(faceLoops, group, pl));
			}
		}

		private static List<double[]> oriented(List<double[]> loop, boolean ccw) {
			List<double[]> r = new ArrayList<double[]>(loop);
			if ((signedArea(r) > 0) != ccw)
				Collections.reverse(r);
			return r;
		}

		private Point3d[] points(List<double[]> loop, boolean flip) {
			Point3d[] p = new Point3d[loop.size()];
			for (int i = 0; i < p.length; i++) {
				double[] q = loop.get(flip ? p.length - 1 - i : i);
				p[i] = point(q[0], q[1]);
			}
			return p;
		}
	}

	private static double signedArea(List<double[]> l) {
		double s = 0;
		for (int i = 0, j = l.size() - 1; i < l.size(); j = i++)
			s += l.get(j)[0] * l.get(i)[1] - l.get(i)[0] * l.get(j)[1];
		return s / 2;
	}

	private static boolean contains(List<double[]> l, double[] p) {
		boolean in = false;
		for (int i = 0, j = l.size() - 1; i < l.size(); j = i++) {
			double[] a = l.get(i), b = l.get(j);
			if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0])
				in = !in;
		}
		return in;
	}
}
