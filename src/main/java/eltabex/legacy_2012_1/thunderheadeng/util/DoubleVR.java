/*
 * Range of doubles with inclusive or exclusive bounds, where an infinite bound means no limit;
 * checkValue tests a value and describe words the range.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import eltabex.Intl;

/** A range of numbers; each bound may be inclusive, exclusive or infinite. */
public class DoubleVR {
	public final double min, max;
	public final boolean minIncl, maxIncl;

	public DoubleVR(double min, boolean minIncl, double max, boolean maxIncl) {
		this.min = min;
		this.max = max;
		this.minIncl = minIncl;
		this.maxIncl = maxIncl;
	}

	public boolean checkValue(double v) {
		// For min 0 exclusive and max 10 inclusive, 0 fails and 10 passes; an exclusive
		// negative-infinite min lets every finite value pass.
		return (minIncl ? v >= min : v > min) && (maxIncl ? v <= max : v < max);
	}

	/** @return the range in words. */
	public String describe() {
		if (Double.isInfinite(min) && Double.isInfinite(max))
			return Intl.intl("a number");
		if (Double.isInfinite(max))
			return String.format(minIncl ? Intl.intl("a number of at least %1$s") : Intl.intl("a number greater than %1$s"), min);
		if (Double.isInfinite(min))
			return String.format(maxIncl ? Intl.intl("a number of at most %1$s") : Intl.intl("a number less than %1$s"), max);
		return String.format(Intl.intl("a number from %1$s to %2$s"), min, max);
	}
}
