package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Set;

/** A live view of the elements of a set that are of a given class and that a filter does not exclude. */
public class FilteredSet<T> extends FilteredCollection<T> implements Set<T> {
	public FilteredSet(Set<?> source, Class<T> type) {
		super(source, type);
	}

	public FilteredSet(Set<?> source, Class<T> type, IObjectFilter<? super T> filter) {
		super(source, type, filter);
	}
}
