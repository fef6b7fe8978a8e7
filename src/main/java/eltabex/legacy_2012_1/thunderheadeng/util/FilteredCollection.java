package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A live view of the elements of a collection that are of a given class and that a filter does not exclude.
 */
public class FilteredCollection<T> extends AbstractCollection<T> {
	private final Collection<?> d_source;
	private final Class<T> d_type;
	private final IObjectFilter<? super T> d_filter;

	public FilteredCollection(Collection<?> source, Class<T> type) {
		this(source, type, null);
	}

	public FilteredCollection(Collection<?> source, Class<T> type, IObjectFilter<? super T> filter) {
		d_source = source;
		d_type = type;
		d_filter = filter;
	}

	/** @return o as a T if the view holds it, else null. */
	protected T accept(Object o) {
		if (!d_type.isInstance(o))
			return null;
		T t = d_type.cast(o);
		return d_filter == null || !d_filter.shouldFilter(t) ? t : null;
	}

	/** @return true if every element of the source collection is in the view. */
	public boolean isExclusive() {
		for (Object o : d_source)
			if (accept(o) == null)
				return false;
		return true;
	}

	@Override
	public boolean contains(Object o) {
		return accept(o) != null && d_source.contains(o);
	}

	@Override
	public boolean remove(Object o) {
		return accept(o) != null && d_source.remove(o);
	}

	@Override
	public int size() {
		int n = 0;
		for (Object o : d_source)
			if (accept(o) != null)
				n++;
		return n;
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<?> it = d_source.iterator();
		return new Iterator<T>() {
			private T d_next = advance();

			private T advance() {
				while (it.hasNext()) {
					T t = accept(it.next());
					if (t != null)
						return t;
				}
				return null;
			}

			@Override
			public boolean hasNext() {
				return d_next != null;
			}

			@Override
			public T next() {
				if (d_next == null)
					throw new NoSuchElementException();
				T t = d_next;
				d_next = advance();
				return t;
			}
		};
	}
}
