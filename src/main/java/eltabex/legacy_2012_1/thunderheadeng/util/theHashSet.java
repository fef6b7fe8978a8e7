/*
 * Stores elements as the values of a HashMap or, when linked, a LinkedHashMap that keeps insertion
 * order. The keys are the elements themselves, or, when a hasher is set, Key wrappers whose
 * hashCode and equals defer to it, so every lookup wraps its argument the same way before asking
 * the map.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A hash set that may keep its elements in insertion order and may hash and compare them with an {@link IHasher}
 * instead of their own hashCode and equals.
 */
public class theHashSet<E> extends AbstractSet<E> implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private final IHasher<E> d_hasher;
	/**
	 * Values are the elements, so iteration yields them without unwrapping keys; the field is not
	 * final because clone gives the copy its own map.
	 */
	private Map<Object, E> d_map;

	public theHashSet(int initialCapacity, float loadFactor, boolean linked) {
		this(initialCapacity, loadFactor, linked, null);
	}

	public theHashSet(int initialCapacity, float loadFactor, boolean linked, IHasher<E> hasher) {
		d_hasher = hasher;
		d_map = linked ? new LinkedHashMap<Object, E>(initialCapacity, loadFactor)
				: new HashMap<Object, E>(initialCapacity, loadFactor);
	}

	/** The key an element is stored under: the element itself, or a wrapper that uses the hasher. */
	private Object key(Object o) {
		return d_hasher == null ? o : new Key(o);
	}

	private final class Key implements Serializable {
		private static final long serialVersionUID = 1L;
		private final E d_elem;

		@SuppressWarnings("unchecked")
		Key(Object elem) {
			d_elem = (E) elem;
		}

		@Override
		public int hashCode() {
			return d_hasher.hashCode(d_elem);
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean equals(Object o) {
			return o instanceof theHashSet.Key && d_hasher.equals(d_elem, ((Key) o).d_elem);
		}
	}

	@Override
	public boolean add(E e) {
		Object k = key(e);
		// An element already held under an equal key stays, and the new one is not stored.
		if (d_map.containsKey(k))
			return false;
		d_map.put(k, e);
		return true;
	}

	@Override
	public boolean contains(Object o) {
		// A hasher handed an object of another type may throw ClassCastException, which contains
		// reports as false.
		try {
			return d_map.containsKey(key(o));
		} catch (ClassCastException e) {
			return false;
		}
	}

	@Override
	public boolean remove(Object o) {
		Object k = key(o);
		if (!d_map.containsKey(k))
			return false;
		d_map.remove(k);
		return true;
	}

	@Override
	public Iterator<E> iterator() {
		// Iterates in insertion order when linked; removing through this iterator removes the map
		// entry too.
		return d_map.values().iterator();
	}

	@Override
	public int size() {
		return d_map.size();
	}

	@Override
	public void clear() {
		d_map.clear();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object clone() {
		try {
			theHashSet<E> copy = (theHashSet<E>) super.clone();
			// The copy gets its own map of the same kind, so later adds and removes do not reach
			// the original, while the elements themselves are shared.
			copy.d_map = d_map instanceof LinkedHashMap ? new LinkedHashMap<Object, E>(d_map)
					: new HashMap<Object, E>(d_map);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
