package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import thunderheadeng.util.IdentityHashSet;

/** Builds sets from their elements. */
public class Sets {
	private Sets() {
	}

	/** @return a hash set of the given elements. */
	@SafeVarargs
	public static <T> Set<T> fromArrayHS(T... elems) {
		return new HashSet<T>(Arrays.asList(elems));
	}

	/** @return an identity set of the given elements. */
	@SafeVarargs
	public static <T> Set<T> fromArrayIHS(T... elems) {
		return new IdentityHashSet<T>(Arrays.asList(elems));
	}
}
