// Stand-in for the vendor library class thunderheadeng.util.HashPool (not available): written from its callers.
package thunderheadeng.util;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A pool of immutable values: equal values are shared as one instance. Values no longer used elsewhere leave the
 * pool.
 */
public class HashPool<T> {
	private final WeakHashMap<T, WeakReference<T>> d_pool = new WeakHashMap<>();

	/** @return the pooled value equal to value, pooling value if there is none. */
	public synchronized T getExisting(T value) {
		WeakReference<T> ref = d_pool.get(value);
		T existing = ref == null ? null : ref.get();
		if (existing != null)
			return existing;
		d_pool.put(value, new WeakReference<>(value));
		return value;
	}
}
