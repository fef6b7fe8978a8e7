/*
 * Counts the elements of a held collection that are instances of a class; isExclusive holds when
 * all of them are, including when the collection is empty.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Collection;

/**
 * MetricsUtility
 */
public class CollectionMetrics<T> {

	private final Collection<? extends T> d_objects;
	
	public CollectionMetrics(Collection<? extends T> objects) {
		d_objects = objects;
	}
	
	public <E> int getNum(Class<E> clazz) {
		int ret = 0;
		for (T obj : d_objects) {
			if (clazz.isInstance(obj)) {
				ret++;
			}
		}
		return ret;
	}
	
	
	public <E> boolean isExclusive(Class<E> clazz) {
		return d_objects.size() == getNum(clazz);
	}
	
	
}
