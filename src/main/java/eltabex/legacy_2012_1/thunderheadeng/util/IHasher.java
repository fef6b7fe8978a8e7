package eltabex.legacy_2012_1.thunderheadeng.util;

/** The hashing and equality a {@link theHashSet} uses for its elements instead of their own. */
public interface IHasher<E> {
	int hashCode(E e);

	boolean equals(E a, E b);
}
