// Stand-in for the vendor library class thunderheadeng.geometry.objs.IPointOptimizer (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

/** Replaces points by shared equal instances. */
public interface IPointOptimizer {
	/** @return the shared instance equal to p (callers must not modify it) */
	Point3d optimize(Point3d p);
}
