/*
 * Keeps distinct instances in a list plus an identity map from each instance to its slot, which
 * gives constant-time add, contains and remove. A removal moves the last element into the freed
 * slot, so the order changes as elements leave.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * An unordered collection of distinct instances (compared by identity, not equals) held in an array, with an index
 * so that contains and remove take constant time.
 */
public class Bag<T> extends AbstractCollection<T> {
	private final List<T> d_elems = new ArrayList<T>();
	/**
	 * Maps every element to its slot in d_elems; identity lookup lets equal but distinct objects
	 * both be held.
	 */
	private final Map<Object, Integer> d_index = new IdentityHashMap<Object, Integer>();

	@Override
	public boolean add(T t) {
		if (d_index.containsKey(t))
			return false;
		d_index.put(t, d_elems.size());
		d_elems.add(t);
		return true;
	}

	@Override
	public boolean contains(Object o) {
		return d_index.containsKey(o);
	}

	@Override
	public boolean remove(Object o) {
		Integer i = d_index.remove(o);
		if (i == null)
			return false;
		removeAt(i);
		return true;
	}

	/** Moves the last element into slot i. */
	private void removeAt(int i) {
		// With [a, b, c], removing a moves c into slot 0 and reindexes it, giving [c, b]; removing
		// the last slot moves nothing.
		T last = d_elems.remove(d_elems.size() - 1);
		if (i < d_elems.size()) {
			d_elems.set(i, last);
			d_index.put(last, i);
		}
	}

	@Override
	public int size() {
		return d_elems.size();
	}

	@Override
	public void clear() {
		d_elems.clear();
		d_index.clear();
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int d_next;
			private boolean d_canRemove;

			@Override
			public boolean hasNext() {
				return d_next < d_elems.size();
			}

			@Override
			public T next() {
				if (!hasNext())
					throw new NoSuchElementException();
				d_canRemove = true;
				return d_elems.get(d_next++);
			}

			@Override
			public void remove() {
				if (!d_canRemove)
					throw new IllegalStateException();
				d_canRemove = false;
				// Steps back so that the element removeAt moves into this slot is returned next
				// rather than skipped.
				d_index.remove(d_elems.get(--d_next));
				removeAt(d_next);
			}
		};
	}
}
