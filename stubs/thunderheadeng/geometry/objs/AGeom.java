// Part of the stand-in for the vendor library package thunderheadeng.geometry.objs (not available): shared base of its geometries.
package thunderheadeng.geometry.objs;

import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.search.Containment;
import thunderheadeng.geometry.search.IResult;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/** Default behaviour through the primitives of the geometry. */
abstract class AGeom implements IGeom {
	static final long serialVersionUID = 1L;

	/** @return the primitives in prim order */
	List<IPrimitive> prims() {
		return GeomUtil.explodeToTypes(this, 7);
	}

	@Override
	public boolean canExplode() {
		return true;
	}

	@Override
	public AABox getBoundingBox(AABox result) {
		for (IPrimitive p : prims())
			p.getBoundingBox(result);
		return result;
	}

	@Override
	public int getNumPrims(int mask) {
		int n = 0;
		for (IPrimitive p : prims())
			n += p.getNumPrims(mask);
		return n;
	}

	@Override
	public boolean isShell() {
		return true;
	}

	@Override
	public IDOF getDOF() {
		return IDOF.FREE;
	}

	@Override
	public boolean isAxisAlignedBlock(Matrix4d xform) {
		return false;
	}

	@Override
	public void pickPoints(IIsectCollector collector, IIsectFilter filter, Object tag, Point3d start, Point3d end,
			Vector3d dir, ITest<AABox> test) {
		for (IPrimitive p : prims())
			p.pickPoints(collector, filter, tag, start, end, dir, test);
	}

	@Override
	public boolean intersectsBox(Object tag, IIsectFilter filter, ConvexHull hull) {
		for (IPrimitive p : prims())
			if (p.intersectsBox(tag, filter, hull))
				return true;
		return false;
	}

	@Override
	public void find(ITest<AABox> test, IResult<? super IPrimitive> results) {
		for (IPrimitive p : prims()) {
			Containment c = test.test(p.getBoundingBox(new AABox()));
			if (c.positive)
				results.mark(p, c);
		}
	}

	@Override
	public void getAll(IResult<? super IPrimitive> results) {
		for (IPrimitive p : prims())
			results.mark(p, Containment.INSIDE);
	}

	// HELPERS

	static Point3d xf(Matrix4d m, Point3d p) {
		Point3d r = new Point3d();
		m.transform(p, r);
		return r;
	}

	static Point3d[] xf(Matrix4d m, Point3d[] pts) {
		Point3d[] r = new Point3d[pts.length];
		for (int i = 0; i < pts.length; i++)
			r[i] = xf(m, pts[i]);
		return r;
	}

	/** @return the points pooled, or the same array if all were pooled already */
	static Point3d[] pool(IPointOptimizer po, Point3d[] pts) {
		Point3d[] r = pts;
		for (int i = 0; i < pts.length; i++) {
			Point3d q = po.optimize(pts[i]);
			if (q != pts[i]) {
				if (r == pts)
					r = pts.clone();
				r[i] = q;
			}
		}
		return r;
	}

	/**
	 * @return for each axis a of the matrix's linear part, the axis it is mapped to plus 3 if it is flipped;
	 *         null if the matrix does not map axes onto axes (or is singular or projective)
	 */
	static int[] axisMap(Matrix4d m) {
		if (m.m30 != 0 || m.m31 != 0 || m.m32 != 0 || m.m33 != 1)
			return null;
		int[] map = new int[3];
		int used = 0;
		for (int a = 0; a < 3; a++) {
			double[] col = { m.getElement(0, a), m.getElement(1, a), m.getElement(2, a) };
			int b = Math.abs(col[0]) >= Math.abs(col[1]) ? (Math.abs(col[0]) >= Math.abs(col[2]) ? 0 : 2)
					: (Math.abs(col[1]) >= Math.abs(col[2]) ? 1 : 2);
			double len = Math.abs(col[b]);
			if (len == 0 || (used & (1 << b)) != 0)
				return null;
			for (int i = 0; i < 3; i++)
				if (i != b && Math.abs(col[i]) > 1e-9 * len)
					return null;
			used |= 1 << b;
			map[a] = b + (col[b] < 0 ? 3 : 0);
		}
		return map;
	}
}
