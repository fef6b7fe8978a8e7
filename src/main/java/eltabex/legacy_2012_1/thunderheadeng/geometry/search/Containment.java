package eltabex.legacy_2012_1.thunderheadeng.geometry.search;

/** Where a tested volume lies with respect to a search volume. */
public enum Containment {
	INSIDE, INTERSECTS, OUTSIDE
}
