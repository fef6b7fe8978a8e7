/*
 * Stores triangles as a vertex array plus an index array that is read in groups of three. join
 * merges triangulated polygons into one such mesh, prims expands it back into Triangle objects,
 * and transform maps the vertices but reuses the index array.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** Triangles given by vertex indexes, three per triangle. */
public class Mesh extends AGeom {
	static final long serialVersionUID = 1L;

	public final Point3d[] vertices;
	public final int[] indices;

	public Mesh(Point3d[] vertices, int[] indices) {
		this.vertices = vertices;
		this.indices = indices;
	}

	/**
	 * @return the triangles of the polygons, in their order, with their common corners shared (so that faces which
	 *         enclose a volume make a closed mesh).
	 */
	public static Mesh join(List<? extends IPrimitive> polygons) {
		Map<Point3d, Integer> index = new HashMap<Point3d, Integer>();
		List<Point3d> verts = new ArrayList<Point3d>();
		List<Integer> idx = new ArrayList<Integer>();
		for (IPrimitive p : polygons) {
			// Every element must be an IPolygon or the cast throws; tolerance 0 makes triangulate
			// merge only consecutive identical points.
			Mesh m = ((IPolygon) p).triangulate(0);
			for (int i : m.indices) {
				// Vertices are matched through Point3d equals and hashCode, so only exactly equal
				// coordinates merge, and points that differ by rounding stay separate entries.
				Integer k = index.get(m.vertices[i]);
				if (k == null) {
					index.put(m.vertices[i], k = verts.size());
					verts.add(m.vertices[i]);
				}
				idx.add(k);
			}
		}
		int[] indices = new int[idx.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = idx.get(i);
		return new Mesh(verts.toArray(new Point3d[verts.size()]), indices);
	}

	@Override
	public List<IPrimitive> prims() {
		List<IPrimitive> r = new ArrayList<IPrimitive>(indices.length / 3);
		// An index count that is not divisible by three leaves its last one or two indices unused.
		for (int i = 0; i + 2 < indices.length; i += 3)
			r.add(new Triangle(vertices[indices[i]], vertices[indices[i + 1]], vertices[indices[i + 2]]));
		return r;
	}

	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		return new Mesh(xf(m, vertices), indices);
	}

	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.Mesh(vertices, indices, (byte) 2);
	}
}
