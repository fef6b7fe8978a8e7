package eltabex.legacy_2012_1.thunderheadeng.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Number formatting of the 2012 library. */
public final class Global {
	private static final DecimalFormat FMT = new DecimalFormat("0.0#####", DecimalFormatSymbols.getInstance(Locale.US));

	private Global() {
	}

	/** @return the number with at most six decimals. */
	public static String format(double v) {
		synchronized (FMT) {
			return FMT.format(v);
		}
	}
}
