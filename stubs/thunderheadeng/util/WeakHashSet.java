// Stand-in for the vendor library class thunderheadeng.util.WeakHashSet (not available): written from its callers.
package thunderheadeng.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/** A set that holds its elements weakly: an element no longer referenced elsewhere drops out. */
public class WeakHashSet<T> extends AbstractSet<T> {
	private final Set<T> d_set = Collections.newSetFromMap(new WeakHashMap<T, Boolean>());

	@Override
	public boolean add(T t) {
		return d_set.add(t);
	}

	@Override
	public boolean remove(Object o) {
		return d_set.remove(o);
	}

	@Override
	public boolean contains(Object o) {
		return d_set.contains(o);
	}

	@Override
	public Iterator<T> iterator() {
		return d_set.iterator();
	}

	@Override
	public int size() {
		return d_set.size();
	}

	@Override
	public void clear() {
		d_set.clear();
	}
}
