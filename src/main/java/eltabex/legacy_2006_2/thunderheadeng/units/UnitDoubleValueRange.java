package eltabex.legacy_2006_2.thunderheadeng.units;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** The values a quantity may take: each bound inclusive or exclusive, or absent. */
public class UnitDoubleValueRange {
	private final UnitDouble d_min;
	private final UnitDouble d_max;
	private final boolean d_minInclusive;
	private final boolean d_maxInclusive;

	/**
	 * @param min
	 *            the lower bound, or null for none.
	 * @param max
	 *            the upper bound, or null for none.
	 */
	public UnitDoubleValueRange(UnitDouble min, boolean minInclusive, UnitDouble max, boolean maxInclusive) {
		d_min = min;
		d_max = max;
		d_minInclusive = minInclusive;
		d_maxInclusive = maxInclusive;
	}

	public boolean contains(UnitDouble v) {
		if (d_min != null) {
			int c = v.compareTo(d_min);
			if (c < 0 || (c == 0 && !d_minInclusive))
				return false;
		}
		if (d_max != null) {
			int c = v.compareTo(d_max);
			if (c > 0 || (c == 0 && !d_maxInclusive))
				return false;
		}
		return true;
	}
}
