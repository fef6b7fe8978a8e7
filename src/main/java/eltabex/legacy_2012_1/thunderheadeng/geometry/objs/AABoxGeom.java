/*
 * An axis-aligned box whose faces, counts and picking come from the current library's box: prims
 * builds that box with fromLegacy and turns its primitives back into this library's with
 * fromCurrent. Aligned transforms keep it a box through newBox, which subclasses override to keep
 * their own class, and equality compares class, corners and swizzle.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;

/**
 * An axis-aligned box; swizzle orders its six faces (texture orientation). Its faces are those of the current
 * library's box, in the same order.
 */
public class AABoxGeom extends AGeom {
	static final long serialVersionUID = 1L;

	public final Point3d min, max;
	public final int swizzle;

	public AABoxGeom(AABox box) {
		this(box.getMin(), box.getMax(), 0);
	}

	public AABoxGeom(Point3d min, Point3d max, int swizzle) {
		this.min = min;
		this.max = max;
		this.swizzle = swizzle;
	}

	@Override
	public List<IPrimitive> prims() {
		// fromLegacy does not read the dictionary here, so null is passed.
		return fromCurrent(fromLegacy(null));
	}

	@Override
	public AABox getBoundingBox(AABox box) {
		return box.add(min, max);
	}

	@Override
	public boolean isShell() {
		return false;
	}

	@Override
	public IDOF getDOF() {
		return IDOF.ALIGNED;
	}

	/** Axis-aligned transforms give a box of the same class; others give the transformed faces. */
	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		if (!isAxisAligned(m))
			return super.transform(m, op);
		// A mirror or quarter turn can map max below min on an axis, so the corners are sorted
		// again per axis; mirroring x with min (0,0,0) and max (2,1,1) gives (-2,0,0) and (0,1,1).
		Point3d a = xf(m, min), b = xf(m, max);
		return newBox(new Point3d(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z)),
				new Point3d(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)));
	}

	AABoxGeom newBox(Point3d lo, Point3d hi) {
		return new AABoxGeom(lo, hi, swizzle);
	}

	@Override
	public thunderheadeng.geometry.objs.AABoxGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.AABoxGeom(min, max, swizzle);
	}

	@Override
	public boolean equals(Object o) {
		// Comparing classes keeps a box from equalling a BlockGeom with the same corners.
		return o != null && o.getClass() == getClass() && ((AABoxGeom) o).min.equals(min)
				&& ((AABoxGeom) o).max.equals(max) && ((AABoxGeom) o).swizzle == swizzle;
	}

	@Override
	public int hashCode() {
		return min.hashCode() + 31 * max.hashCode() + swizzle;
	}
}
