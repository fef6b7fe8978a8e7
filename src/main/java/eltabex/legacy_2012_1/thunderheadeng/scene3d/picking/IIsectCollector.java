package eltabex.legacy_2012_1.thunderheadeng.scene3d.picking;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPrimitive;

/** Collects the points where a pick ray meets objects. */
public interface IIsectCollector {
	/** @param prim the primitive of obj's geometry the ray meets at pt. */
	void add(Object obj, Point3d pt, IPrimitive prim);
}
