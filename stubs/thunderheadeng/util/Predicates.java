// Stand-in for the vendor library class thunderheadeng.util.Predicates (not available): written from its callers.
package thunderheadeng.util;

import java.util.function.Predicate;

/**
 * Shared constant predicates; callers compare with them by reference.
 */
public final class Predicates {
	private static final Predicate<Object> ALWAYS_TRUE = o -> true;
	private static final Predicate<Object> ALWAYS_FALSE = o -> false;

	private Predicates() {
	}

	@SuppressWarnings("rawtypes")
	public static Predicate alwaysTrue() {
		return ALWAYS_TRUE;
	}

	@SuppressWarnings("rawtypes")
	public static Predicate alwaysFalse() {
		return ALWAYS_FALSE;
	}
}
