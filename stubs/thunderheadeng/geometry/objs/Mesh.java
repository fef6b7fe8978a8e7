// Stand-in for the vendor library class thunderheadeng.geometry.objs.Mesh (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import thunderheadeng.geometry.AABox;

/** Indexed primitives of one type: primtype 0 points, 1 lines, 2 triangles, 3 quads. */
public class Mesh extends AGeom {
	static final long serialVersionUID = 1L;

	private static final int[] VERTS_PER_PRIM = { 1, 2, 3, 4 }, PRIM_MASK = { 4, 2, 1, 1 };

	public final Point3d[] vertices;
	public final int[] indices;
	public final byte primtype;

	public Mesh(Point3d[] vertices, int[] indices, byte primtype) {
		this.vertices = vertices;
		this.indices = indices;
		this.primtype = primtype;
	}

	@Override
	List<IPrimitive> prims() {
		int n = VERTS_PER_PRIM[primtype];
		List<IPrimitive> r = new ArrayList<IPrimitive>(indices.length / n);
		for (int i = 0; i + n <= indices.length; i += n) {
			Point3d a = vertices[indices[i]];
			switch (primtype) {
				case 0:
					r.add(new Point(a));
					break;
				case 1:
					r.add(new LineSeg(a, vertices[indices[i + 1]]));
					break;
				case 2:
					r.add(new Triangle(a, vertices[indices[i + 1]], vertices[indices[i + 2]]));
					break;
				default:
					r.add(new Quad(a, vertices[indices[i + 1]], vertices[indices[i + 2]], vertices[indices[i + 3]]));
			}
		}
		return r;
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> results) {
		results.addAll(prims());
		return results;
	}

	@Override
	public int getNumPrims(int mask) {
		return (mask & PRIM_MASK[primtype]) != 0 ? indices.length / VERTS_PER_PRIM[primtype] : 0;
	}

	@Override
	public AABox getBoundingBox(AABox result) {
		for (int i : indices)
			result.add(vertices[i]);
		return result;
	}

	/** Faces enclose a volume when every edge is shared by exactly two of them. */
	@Override
	public boolean isShell() {
		if (primtype < 2 || indices.length == 0)
			return true;
		int n = VERTS_PER_PRIM[primtype];
		Map<Long, Integer> edges = new HashMap<Long, Integer>();
		for (int i = 0; i + n <= indices.length; i += n)
			for (int j = 0; j < n; j++) {
				int a = indices[i + j], b = indices[i + (j + 1) % n];
				edges.merge(((long) Math.min(a, b) << 32) | Math.max(a, b), 1, Integer::sum);
			}
		for (int c : edges.values())
			if (c != 2)
				return true;
		return false;
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		Point3d[] v = pool(optimizer, vertices);
		return v == vertices ? this : new Mesh(v, indices, primtype);
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		return new Mesh(xf(xform, vertices), indices, primtype);
	}
}
