package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Objects;
import java.util.Set;

/** A live view of the elements of a set that are of a given class and that a filter does not exclude. */
public class FilteredSet<T> extends FilteredCollection<T> implements Set<T> {
	public FilteredSet(Set<?> source, Class<T> type) {
		super(source, type);
	}

	public FilteredSet(Set<?> source, Class<T> type, IObjectFilter<? super T> filter) {
		super(source, type, filter);
	}

	/** @return true if o is a set of the same elements, as {@link Set#equals} asks. */
	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof Set && ((Set<?>) o).size() == size() && containsAll((Set<?>) o);
	}

	/** @return the sum of the elements' hash codes, as {@link Set#hashCode} asks. */
	@Override
	public int hashCode() {
		int h = 0;
		for (T t : this)
			h += Objects.hashCode(t);
		return h;
	}
}
