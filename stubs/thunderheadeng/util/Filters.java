// Stand-in for the vendor library class thunderheadeng.util.Filters (not available): written from its callers.
package thunderheadeng.util;

import java.util.function.Predicate;

/**
 * Predicates over objects of one type.
 */
public final class Filters {
	private Filters() {
	}

	/** @return a predicate that keeps only objects equal to one of the given values. */
	@SafeVarargs
	public static <T> Predicate<T> accept(T... values) {
		return o -> {
			for (T v : values)
				if (theUtil.equal(v, o))
					return true;
			return false;
		};
	}

	/** @return the predicate that keeps no object ({@link Predicates#alwaysFalse()}, compared by reference). */
	public static <T> Predicate<T> rejectAll(Class<T> type) {
		return Predicates.alwaysFalse();
	}
}
