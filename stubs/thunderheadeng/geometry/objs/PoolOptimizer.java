// Stand-in for the vendor library class thunderheadeng.geometry.objs.PoolOptimizer (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.vecmath.Point3d;

/** Point pool: equal points share one instance while any geometry uses it. */
public class PoolOptimizer implements IPointOptimizer {
	private final Map<Point3d, WeakReference<Point3d>> d_pool = new WeakHashMap<Point3d, WeakReference<Point3d>>();

	@Override
	public synchronized Point3d optimize(Point3d p) {
		WeakReference<Point3d> ref = d_pool.get(p);
		Point3d shared = ref == null ? null : ref.get();
		if (shared != null)
			return shared;
		d_pool.put(p, new WeakReference<Point3d>(p));
		return p;
	}
}
