// Stand-in for the vendor library class thunderheadeng.geometry.objs.AABoxGeom (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import thunderheadeng.geometry.AABox;

/**
 * Axis-aligned box with six face prims. Prim i is face i (XMIN, XMAX, YMIN, YMAX, ZMIN, ZMAX) moved by
 * the swizzle, so that faces keep their prim number (and surface) through 90 degree rotations and mirrors.
 * The swizzle is 8 * (index of an axis permutation) + (one flip bit per axis); 0 = identity.
 */
public class AABoxGeom extends AGeom {
	static final long serialVersionUID = 1L;

	private static final int[][] PERMS = { { 0, 1, 2 }, { 0, 2, 1 }, { 1, 0, 2 }, { 1, 2, 0 }, { 2, 0, 1 }, { 2, 1, 0 } };

	public final Point3d min, max;
	public final short swizzle;

	public AABoxGeom(AABox box) {
		this(box.getMin(), box.getMax(), 0);
	}

	public AABoxGeom(Point3d min, Point3d max, int swizzle) {
		this.min = min;
		this.max = max;
		this.swizzle = (short) swizzle;
	}

	/** @return a box of the same class */
	AABoxGeom newBox(Point3d min, Point3d max, int swizzle) {
		return new AABoxGeom(min, max, swizzle);
	}

	/** @return the face (2 * axis, + 1 on the max side) prim i lies on */
	private int face(int prim) {
		int a = prim / 2;
		return 2 * PERMS[swizzle / 8][a] + ((prim % 2) ^ ((swizzle >> a) & 1));
	}

	/** @return the face as a quad wound counter-clockwise seen from outside */
	private Quad faceQuad(int face) {
		int axis = face / 2, u = (axis + 1) % 3, v = (axis + 2) % 3;
		double[] lo = { min.x, min.y, min.z }, hi = { max.x, max.y, max.z };
		double c = face % 2 == 1 ? hi[axis] : lo[axis];
		Point3d[] q = new Point3d[4];
		double[][] uv = { { lo[u], lo[v] }, { hi[u], lo[v] }, { hi[u], hi[v] }, { lo[u], hi[v] } };
		for (int i = 0; i < 4; i++) {
			double[] p = new double[3];
			p[axis] = c;
			p[u] = uv[i][0];
			p[v] = uv[i][1];
			q[face % 2 == 1 ? i : 3 - i] = new Point3d(p);
		}
		return new Quad(q[0], q[1], q[2], q[3]);
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> results) {
		for (int i = 0; i < 6; i++)
			results.add(faceQuad(face(i)));
		return results;
	}

	@Override
	public int getNumPrims(int mask) {
		return (mask & 1) != 0 ? 6 : 0;
	}

	@Override
	public AABox getBoundingBox(AABox result) {
		return result.add(min).add(max);
	}

	@Override
	public boolean isShell() {
		return false;
	}

	@Override
	public boolean isAxisAlignedBlock(Matrix4d xform) {
		return xform == null || axisMap(xform) != null;
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		Point3d a = optimizer.optimize(min), b = optimizer.optimize(max);
		return a == min && b == max ? this : newBox(a, b, swizzle);
	}

	/** Axis-aligned transforms give a box, others a {@link TransformedGeom} of this box. */
	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		int[] map = axisMap(xform);
		return map == null ? new TransformedGeom(xform, this) : transformAligned(xform, map);
	}

	AABoxGeom transformAligned(Matrix4d xform, int[] map) {
		int[] perm = PERMS[swizzle / 8], nperm = new int[3];
		int flips = 0;
		for (int a = 0; a < 3; a++) {
			nperm[a] = map[perm[a]] % 3;
			flips |= (((swizzle >> a) & 1) ^ (map[perm[a]] / 3)) << a;
		}
		int p = 0;
		while (!Arrays.equals(PERMS[p], nperm))
			p++;
		Point3d a = xf(xform, min), b = xf(xform, max);
		return newBox(new Point3d(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z)),
				new Point3d(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)), 8 * p + flips);
	}
}
