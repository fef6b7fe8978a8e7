package eltabex.legacy_2012_1.thunderheadeng.util;

/** Excludes the objects that are an instance of none of the given types. */
public class TypeFilter<T> implements IObjectFilter<T> {
	private final Class<?>[] d_types;

	public TypeFilter(Class<?>... types) {
		d_types = types;
	}

	@Override
	public boolean shouldFilter(T obj) {
		for (Class<?> type : d_types)
			if (type.isInstance(obj))
				return false;
		return true;
	}
}
