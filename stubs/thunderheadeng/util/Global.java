// Stand-in for the vendor library class thunderheadeng.util.Global (not available): written from its callers.
package thunderheadeng.util;

import java.math.BigDecimal;
import java.math.MathContext;

import thunderheadeng.units.UnitDouble;

/**
 * Formatting of values for messages.
 */
public final class Global {
	private Global() {
	}

	/** @return the value to six significant digits, without trailing zeros, followed by its unit. */
	public static String format(UnitDouble value) {
		double v = value.getValueNoUnit();
		String num = Double.isNaN(v) || Double.isInfinite(v) ? Double.toString(v)
				: new BigDecimal(v).round(new MathContext(6)).stripTrailingZeros().toPlainString();
		return (num + " " + value.getUnit()).trim();
	}
}
