package eltabex.legacy_2012_1.thunderheadeng.util;

import eltabex.Intl;

/** A range of integers; each bound may be inclusive, exclusive or absent. */
public class IntVR {
	private final Integer d_min, d_max;
	private final boolean d_minIncl, d_maxIncl;

	private IntVR(Integer min, Integer max, boolean minIncl, boolean maxIncl) {
		d_min = min;
		d_max = max;
		d_minIncl = minIncl;
		d_maxIncl = maxIncl;
	}

	public static IntVR unbounded() {
		return new IntVR(null, null, true, true);
	}

	public static IntVR between(int min, int max, boolean minIncl, boolean maxIncl) {
		return new IntVR(min, max, minIncl, maxIncl);
	}

	private int lo() {
		return d_min == null ? Integer.MIN_VALUE : d_minIncl ? d_min : d_min + 1;
	}

	private int hi() {
		return d_max == null ? Integer.MAX_VALUE : d_maxIncl ? d_max : d_max - 1;
	}

	public boolean checkValue(int v) {
		return v >= lo() && v <= hi();
	}

	/** @return v moved to the nearest value in the range. */
	public Integer clampValue(int v) {
		return Math.max(lo(), Math.min(hi(), v));
	}

	/** @return the range in words. */
	public String describe() {
		if (d_min == null && d_max == null)
			return Intl.intl("an integer");
		if (d_max == null)
			return String.format(Intl.intl("an integer of at least %1$d"), lo());
		if (d_min == null)
			return String.format(Intl.intl("an integer of at most %1$d"), hi());
		return String.format(Intl.intl("an integer from %1$d to %2$d"), lo(), hi());
	}
}
