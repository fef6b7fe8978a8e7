package eltabex.legacy_2006_2.thunderheadeng.util;

import eltabex.Intl;

/** A range of integers, each bound inclusive or exclusive or absent, that values are checked and clamped against. */
public class IntValueRange {
	private final Integer d_min;
	private final Integer d_max;
	private final boolean d_minInclusive;
	private final boolean d_maxInclusive;

	/**
	 * @param min
	 *            the lower bound, or null for none.
	 * @param max
	 *            the upper bound, or null for none.
	 */
	public IntValueRange(Integer min, boolean minInclusive, Integer max, boolean maxInclusive) {
		d_min = min;
		d_max = max;
		d_minInclusive = minInclusive;
		d_maxInclusive = maxInclusive;
	}

	/** @return a range that accepts every integer. */
	public static IntValueRange createUncheckedRange() {
		return new IntValueRange(null, true, null, true);
	}

	/** @return the smallest value in the range (Integer.MIN_VALUE if unbounded). */
	public Integer getMinValue() {
		if (d_min == null)
			return Integer.MIN_VALUE;
		return d_minInclusive ? d_min : d_min + 1;
	}

	/** @return the largest value in the range (Integer.MAX_VALUE if unbounded). */
	public Integer getMaxValue() {
		if (d_max == null)
			return Integer.MAX_VALUE;
		return d_maxInclusive ? d_max : d_max - 1;
	}

	public boolean checkValue(Integer v) {
		return v >= getMinValue() && v <= getMaxValue();
	}

	/** @return v moved to the nearest value in the range. */
	public Integer clampValue(Integer v) {
		return Math.max(getMinValue(), Math.min(getMaxValue(), v));
	}

	/** @return the range in words, e.g. "an integer from 1 to 10". */
	public String describeRange() {
		if (d_min == null && d_max == null)
			return Intl.intl("an integer");
		if (d_max == null)
			return String.format(Intl.intl("an integer greater than or equal to %1$d"), getMinValue());
		if (d_min == null)
			return String.format(Intl.intl("an integer less than or equal to %1$d"), getMaxValue());
		return String.format(Intl.intl("an integer from %1$d to %2$d"), getMinValue(), getMaxValue());
	}
}
