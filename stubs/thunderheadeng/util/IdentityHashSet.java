// Stand-in for the vendor library class thunderheadeng.util.IdentityHashSet (not available): written from its callers.
package thunderheadeng.util;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * A set that compares its elements by reference.
 */
public class IdentityHashSet<T> extends AbstractSet<T> implements java.io.Serializable {
	static final long serialVersionUID = 1L;

	private final IdentityHashMap<T, Boolean> d_map;

	public IdentityHashSet() {
		d_map = new IdentityHashMap<>();
	}

	public IdentityHashSet(int expectedSize) {
		d_map = new IdentityHashMap<>(expectedSize);
	}

	public IdentityHashSet(Collection<? extends T> c) {
		this(c.size());
		addAll(c);
	}

	@Override
	public boolean add(T t) {
		return d_map.put(t, Boolean.TRUE) == null;
	}

	@Override
	public boolean remove(Object o) {
		return d_map.remove(o) != null;
	}

	@Override
	public boolean contains(Object o) {
		return d_map.containsKey(o);
	}

	@Override
	public Iterator<T> iterator() {
		return d_map.keySet().iterator();
	}

	@Override
	public int size() {
		return d_map.size();
	}

	@Override
	public void clear() {
		d_map.clear();
	}
}
