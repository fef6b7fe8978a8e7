/*
 * Never excludes an object; one raw-typed shared instance serves every element type because
 * shouldFilter ignores its argument.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

/** The filter that excludes nothing. */
@SuppressWarnings("rawtypes")
public final class AcceptAllFilter<T> implements IObjectFilter<T> {
	public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

	private AcceptAllFilter() {
	}

	@Override
	public boolean shouldFilter(T obj) {
		return false;
	}
}
