// Stand-in for the vendor library class thunderheadeng.util.DoubleVR (not available): written from its callers.
package thunderheadeng.util;

/**
 * A range of valid values for a number (used by input fields to validate entries).
 */
public class DoubleVR {
	/** Every number is valid (NaN is not). */
	public static final DoubleVR UNBOUNDED = new DoubleVR(Double.NEGATIVE_INFINITY, true);

	private final double d_min;
	private final boolean d_minInclusive;

	private DoubleVR(double min, boolean minInclusive) {
		d_min = min;
		d_minInclusive = minInclusive;
	}

	/** Values above min, min itself valid if inclusive. */
	public static DoubleVR above(double min, boolean inclusive) {
		return new DoubleVR(min, inclusive);
	}

	public boolean contains(double value) {
		return value > d_min || (value == d_min && d_minInclusive);
	}
}
