package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

/** Replaces points by shared equal instances. */
public interface IPointOptimizer {
	Point3d optimize(Point3d p);
}
