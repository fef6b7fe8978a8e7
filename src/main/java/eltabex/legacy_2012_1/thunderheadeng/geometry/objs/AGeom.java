/*
 * Base for the 2012 geometries that derives bounds, prim counts, transforms, ray picking, hull
 * tests and box searches from the list prims returns, so a subclass supplies prims and fromLegacy
 * and may override the rest. Several methods cast each primitive to APrimitive, so every primitive
 * a subclass returns must extend it. Static helpers test for axis-aligned matrices, transform
 * points, and turn a current-library geometry's primitives into this library's.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.IResult;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;

import thunderheadeng.geometry.ConvexHull;

/** Base of the 2012 geometry: bounds, counts, transforms and picking follow from the primitives. */
public abstract class AGeom implements IGeom {
	static final long serialVersionUID = 1L;

	/** @return the primitives the geometry is made of, in prim order. */
	public abstract List<IPrimitive> prims();

	/** @return the geometry in the current library. */
	@Override
	public abstract thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict);

	@Override
	public boolean canExplode() {
		return true;
	}

	@Override
	public Collection<IGeom> explode(Collection<IGeom> parts) {
		parts.addAll(prims());
		return parts;
	}

	@Override
	public AABox getBoundingBox(AABox box) {
		for (IPrimitive p : prims())
			box.add(((APrimitive) p).points());
		return box;
	}

	@Override
	public int getNumPrims(int mask) {
		// type is one bit per kind (1 face, 2 curve, 4 point), so mask 3 counts faces and curves
		// but not points.
		int n = 0;
		for (IPrimitive p : prims())
			if ((((APrimitive) p).type() & mask) != 0)
				n++;
		return n;
	}

	@Override
	public boolean isShell() {
		return true;
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		return this;
	}

	@Override
	public IDOF getDOF() {
		return IDOF.FREE;
	}

	/** @return the transformed primitives, grouped. */
	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		List<IGeom> parts = new ArrayList<IGeom>();
		for (IPrimitive p : prims())
			parts.add(((APrimitive) p).xf(m));
		// group gives EmptyGeom when there are no primitives and the primitive itself when there
		// is just one.
		return GeomUtil.group(parts);
	}

	@Override
	public void pickPoints(IIsectCollector res, IIsectFilter filter, Object key, Point3d p0, Point3d p1,
			Vector3d dir, ITest<AABox> test) {
		for (IPrimitive p : prims()) {
			// Only Polygon primitives can be hit; a null test skips the bounds check, and a
			// primitive whose bounds lie wholly outside is not tried.
			if (!(p instanceof Polygon) || test != null && test.test(p.getBoundingBox(new AABox())) == Containment.OUTSIDE)
				continue;
			Point3d hit = ((Polygon) p).rayHit(p0, dir);
			if (hit != null)
				res.add(key, hit, p);
		}
	}

	@Override
	public boolean intersectsBox(Object key, IIsectFilter filter, ConvexHull hull) {
		for (IPrimitive p : prims()) {
			// A Polygon gives only its outer loop, so its holes are not tested.
			Point3d[] pts = p instanceof Polygon ? ((Polygon) p).loops[0] : ((APrimitive) p).points();
			if (p instanceof IFace ? hull.intersectsPolygon(Arrays.asList(pts)) : intersectsLine(hull, pts))
				return true;
		}
		return false;
	}

	private static boolean intersectsLine(ConvexHull hull, Point3d[] pts) {
		// A single point counts if the hull contains it; otherwise consecutive points form
		// segments with no closing segment, and no points at all gives false.
		if (pts.length == 1)
			return hull.contains(pts[0]);
		for (int i = 0; i + 1 < pts.length; i++)
			if (hull.intersectsSegment(pts[i], pts[i + 1]))
				return true;
		return false;
	}

	@Override
	public void find(ITest<AABox> test, IResult<? super IPrimitive> res) {
		for (IPrimitive p : prims()) {
			Containment c = test.test(p.getBoundingBox(new AABox()));
			// Primitives partly or wholly inside are marked with that containment.
			if (c != Containment.OUTSIDE)
				res.mark(p, c);
		}
	}

	@Override
	public void getAll(IResult<? super IPrimitive> res) {
		for (IPrimitive p : prims())
			res.mark(p, Containment.INSIDE);
	}

	/** @return true if m maps each axis onto an axis (rotations by quarter turns, mirrors, scales, moves). */
	static boolean isAxisAligned(Matrix4d m) {
		double[][] r = { { m.m00, m.m01, m.m02 }, { m.m10, m.m11, m.m12 }, { m.m20, m.m21, m.m22 } };
		// Each row and column of the 3x3 part must hold exactly one entry above a tolerance scaled
		// by the diagonal; a quarter turn about z has one per row and column and passes, while a
		// 45-degree turn has two entries near 0.707 in row 0 and fails.
		double e = 1e-9 * (1 + Math.abs(m.m00) + Math.abs(m.m11) + Math.abs(m.m22));
		for (int i = 0; i < 3; i++) {
			int rowCount = 0, colCount = 0;
			for (int j = 0; j < 3; j++) {
				rowCount += Math.abs(r[i][j]) > e ? 1 : 0;
				colCount += Math.abs(r[j][i]) > e ? 1 : 0;
			}
			if (rowCount != 1 || colCount != 1)
				return false;
		}
		return true;
	}

	static Point3d xf(Matrix4d m, Point3d p) {
		// The point is copied so the caller's point is left unchanged; Matrix4d.transform on a
		// Point3d also applies the translation.
		Point3d r = new Point3d(p);
		m.transform(r);
		return r;
	}

	static Point3d[] xf(Matrix4d m, Point3d[] pts) {
		Point3d[] r = new Point3d[pts.length];
		for (int i = 0; i < pts.length; i++)
			r[i] = xf(m, pts[i]);
		return r;
	}

	/** @return the primitives of a geometry of the current library, as primitives of this one. */
	static List<IPrimitive> fromCurrent(thunderheadeng.geometry.objs.IGeom g) {
		List<IPrimitive> prims = new ArrayList<IPrimitive>();
		// Mask 7 takes faces, curves and points; each is copied point by point into a Polygon,
		// PolyLine or Point, and any other primitive type is left out.
		for (thunderheadeng.geometry.objs.IPrimitive p : thunderheadeng.geometry.objs.GeomUtil.explodeToTypes(g, 7)) {
			if (p instanceof thunderheadeng.geometry.objs.IPolygon) {
				thunderheadeng.geometry.objs.IPolygon poly = (thunderheadeng.geometry.objs.IPolygon) p;
				Point3d[][] loops = new Point3d[poly.getNumLoops()][];
				for (int l = 0; l < loops.length; l++) {
					loops[l] = new Point3d[poly.getNumPoints(l)];
					for (int i = 0; i < loops[l].length; i++)
						loops[l][i] = poly.getPoint(l, i);
				}
				prims.add(new Polygon(loops));
			} else if (p instanceof thunderheadeng.geometry.objs.ILinearCurve) {
				thunderheadeng.geometry.objs.ILinearCurve c = (thunderheadeng.geometry.objs.ILinearCurve) p;
				Point3d[] v = new Point3d[c.getNumVerts()];
				for (int i = 0; i < v.length; i++)
					v[i] = c.getVert(i);
				prims.add(new PolyLine(v));
			} else if (p instanceof thunderheadeng.geometry.objs.Point)
				prims.add(new Point(((thunderheadeng.geometry.objs.Point) p).loc));
		}
		return prims;
	}
}
