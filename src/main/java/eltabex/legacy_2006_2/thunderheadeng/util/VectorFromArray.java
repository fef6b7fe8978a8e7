package eltabex.legacy_2006_2.thunderheadeng.util;

import java.util.Arrays;
import java.util.Vector;

/** A Vector holding the given items, or the items of the given array. */
public class VectorFromArray<T> extends Vector<T> {
	static final long serialVersionUID = 1L;

	@SafeVarargs
	public VectorFromArray(T... items) {
		super(Arrays.asList(items));
	}
}
