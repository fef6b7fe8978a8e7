package eltabex.legacy_2012_1.thunderheadeng.geometry;

/** The older integer codes of a containment test. */
public final class Containment {
	public static final int OUTSIDE = 0;
	public static final int INTERSECTS = 1;
	public static final int INSIDE = 2;

	private Containment() {
	}

	/** @return the integer code of c. */
	public static int convert(eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment c) {
		switch (c) {
			case INSIDE:
				return INSIDE;
			case INTERSECTS:
				return INTERSECTS;
			default:
				return OUTSIDE;
		}
	}
}
