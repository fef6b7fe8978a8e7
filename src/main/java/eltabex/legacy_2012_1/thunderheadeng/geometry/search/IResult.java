package eltabex.legacy_2012_1.thunderheadeng.geometry.search;

/** Receives the objects a search finds, with how they lie in the search volume. */
public interface IResult<T> {
	void mark(T obj, Containment containment);
}
