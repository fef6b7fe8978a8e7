package eltabex.legacy_2012_1.thunderheadeng.util;

/** Decides which objects to leave out: a filter answers true for the objects it excludes. */
public interface IObjectFilter<T> {
	boolean shouldFilter(T obj);
}
