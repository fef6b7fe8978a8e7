// Stand-in for the vendor library class thunderheadeng.util.Lists (not available): written from its callers.
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List helpers.
 */
public final class Lists {
	private Lists() {
	}

	/** @return a modifiable list of n elements, each the given value. */
	public static <T> List<T> filled(int n, T value) {
		return new ArrayList<>(Collections.nCopies(n, value));
	}
}
