/*
 * A box that keeps its own class: newBox makes aligned transforms return a BlockGeom, and
 * fromLegacy converts it to the current library's BlockGeom, which AABoxGeom's prims then also
 * uses for its faces.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** A box that stays a solid block (an FDS obstruction block). */
public class BlockGeom extends AABoxGeom {
	static final long serialVersionUID = 1L;

	public BlockGeom(Point3d min, Point3d max, int swizzle) {
		super(min, max, swizzle);
	}

	@Override
	AABoxGeom newBox(Point3d lo, Point3d hi) {
		return new BlockGeom(lo, hi, swizzle);
	}

	@Override
	public thunderheadeng.geometry.objs.BlockGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.BlockGeom(min, max, swizzle);
	}
}
