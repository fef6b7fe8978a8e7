// Stand-in for the vendor library class thunderheadeng.geometry.search.Containment (not available): written from its callers.
package thunderheadeng.geometry.search;

/** Result of a containment test; {@link #positive} is true when the tested volume is not outside. */
public enum Containment {
	INSIDE(true), INTERSECTS(true), OUTSIDE(false);

	public final boolean positive;

	Containment(boolean positive) {
		this.positive = positive;
	}
}
