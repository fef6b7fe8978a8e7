// Stand-in for the vendor library class thunderheadeng.util.SortCache (not available): written from its callers.
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/** The items of a collection, sorted once, addressed by position. */
public class SortCache<T> {
	private final List<T> d_items;

	public SortCache(Collection<? extends T> items, Comparator<? super T> order) {
		d_items = new ArrayList<>(items);
		d_items.sort(order);
	}

	public T get(int i) {
		return d_items.get(i);
	}

	public int size() {
		return d_items.size();
	}

	/** @return the position of item, or -1. */
	public int indexOf(Object item) {
		return d_items.indexOf(item);
	}
}
