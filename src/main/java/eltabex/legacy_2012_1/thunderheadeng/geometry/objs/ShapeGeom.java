package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/**
 * A planar shape placed in space by a transform of its (x, y, 0) points. An area gives faces (each outer boundary
 * with the holes inside it); any other shape gives a curve per subpath, curved parts flattened.
 */
public class ShapeGeom extends AGeom {
	static final long serialVersionUID = 1L;

	private static final double FLATNESS = 0.01;

	private final Path2D.Double d_shape;
	private final boolean d_area;
	private final Matrix4d d_xform;

	public ShapeGeom(Shape shape, Matrix4d xform) {
		d_shape = new Path2D.Double(shape);
		d_area = shape instanceof Area;
		d_xform = new Matrix4d(xform);
	}

	/** @return the subpaths as closed or open point lists (a closed one repeats its first point at the end). */
	private List<List<Point3d>> subpaths() {
		List<List<Point3d>> paths = new ArrayList<List<Point3d>>();
		List<Point3d> cur = null;
		double[] c = new double[6];
		for (PathIterator it = d_shape.getPathIterator(null, FLATNESS); !it.isDone(); it.next()) {
			int seg = it.currentSegment(c);
			if (seg == PathIterator.SEG_MOVETO) {
				cur = new ArrayList<Point3d>();
				paths.add(cur);
			}
			if (seg == PathIterator.SEG_CLOSE) {
				if (cur != null && !cur.isEmpty() && !cur.get(0).equals(cur.get(cur.size() - 1)))
					cur.add(new Point3d(cur.get(0)));
			} else
				cur.add(AGeom.xf(d_xform, new Point3d(c[0], c[1], 0)));
		}
		return paths;
	}

	@Override
	public List<IPrimitive> prims() {
		List<IPrimitive> r = new ArrayList<IPrimitive>();
		List<List<Point3d>> paths = subpaths();
		if (!d_area) {
			for (List<Point3d> p : paths)
				r.add(new PolyLine(p.toArray(new Point3d[p.size()])));
			return r;
		}
		List<Point3d[]> loops = new ArrayList<Point3d[]>();
		for (List<Point3d> p : paths) {
			if (p.size() > 1 && p.get(0).equals(p.get(p.size() - 1)))
				p.remove(p.size() - 1);
			if (p.size() >= 3)
				loops.add(p.toArray(new Point3d[p.size()]));
		}
		// a loop inside an even number of others is an outer boundary; the holes go with their innermost outer loop
		int[] depth = new int[loops.size()];
		for (int i = 0; i < loops.size(); i++)
			for (int j = 0; j < loops.size(); j++)
				if (i != j && new Polygon(loops.get(j)).contains(loops.get(i)[0]))
					depth[i]++;
		for (int i = 0; i < loops.size(); i++) {
			if (depth[i] % 2 != 0)
				continue;
			List<Point3d[]> poly = new ArrayList<Point3d[]>();
			poly.add(loops.get(i));
			for (int j = 0; j < loops.size(); j++)
				if (depth[j] == depth[i] + 1 && new Polygon(loops.get(i)).contains(loops.get(j)[0]))
					poly.add(loops.get(j));
			r.add(new Polygon(poly.toArray(new Point3d[poly.size()][])));
		}
		return r;
	}

	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		List<thunderheadeng.geometry.objs.IGeom> parts = new ArrayList<thunderheadeng.geometry.objs.IGeom>();
		for (IPrimitive p : prims())
			parts.add((thunderheadeng.geometry.objs.IGeom) p.fromLegacy(dict));
		return new thunderheadeng.geometry.objs.GeomGroup(parts);
	}
}
