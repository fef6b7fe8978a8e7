package eltabex.util;

import java.util.Comparator;

public abstract class ANameSorter<T> implements Comparator<T> {

	protected abstract String getName(T t);

	/*
	 * Orders by name ignoring case, then by name with case, then by identity.
	 */
	@Override
	public int compare(T x, T y) {
		// ties
		if (x == y)
			return 0;
		// Nulls sort before every non-null object.
		if (x == null)
			return -1;
		if (y == null)
			return 1;

		String name1 = getName(x);
		String name2 = getName(y);

		int val = name1.compareToIgnoreCase(name2);
		if (val != 0) {
			return val;
		}

		val = name1.compareTo(name2);
		if (val != 0) {
			return val;
		}

		// Distinct objects with equal names still differ here, so sorted sets keep both; equal
		// identity hashes still compare as 0.
		return Integer.compare(System.identityHashCode(x), System.identityHashCode(y));

	}
}
