// Stand-in for the vendor library class thunderheadeng.util.IntVR (not available): written from its callers.
package thunderheadeng.util;

/**
 * A range of valid values for an integer (used by input fields to validate entries).
 */
public class IntVR {
	private final int d_min, d_max;

	private IntVR(int min, int max) {
		d_min = min;
		d_max = max;
	}

	/** Values above min, min itself valid if inclusive. */
	public static IntVR above(int min, boolean inclusive) {
		return new IntVR(inclusive ? min : min + 1, Integer.MAX_VALUE);
	}

	/** Values between min and max, each bound valid if its flag says so. */
	public static IntVR between(int min, int max, boolean minInclusive, boolean maxInclusive) {
		return new IntVR(minInclusive ? min : min + 1, maxInclusive ? max : max - 1);
	}

	public boolean contains(int value) {
		return value >= d_min && value <= d_max;
	}
}
