package eltabex.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of the parts of a panel, some of which may be missing (null): separators are kept only between
 * two parts, never at the ends nor two in a row.
 */
public class guiListBuilder {
	private static final Object SEPARATOR = new Object();

	private final List<Object> d_items = new ArrayList<>();

	/** Adds a part; null (a missing part) is left out. */
	public void add(Object item) {
		if (item != null)
			d_items.add(item);
	}

	public void addSeparator() {
		if (!d_items.isEmpty() && d_items.get(d_items.size() - 1) != SEPARATOR)
			d_items.add(SEPARATOR);
	}

	/** @return the parts in order, with null where a separator goes. */
	public List<Object> finalizeList() {
		List<Object> result = new ArrayList<>(d_items.size());
		for (Object o : d_items)
			result.add(o == SEPARATOR ? null : o);
		while (!result.isEmpty() && result.get(result.size() - 1) == null)
			result.remove(result.size() - 1);
		return result;
	}
}
