/*
 * Writes numbers with Java's Double rendering and parses the text after the start position,
 * trimmed, as one Double.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/** Formats and parses a Double the way Java writes numbers (shortest exact form). */
public class DoubleFormat extends Format {
	@Override
	public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
		return buf.append(((Number) obj).doubleValue());
	}

	@Override
	public Object parseObject(String text, ParsePosition pos) {
		String s = text.substring(pos.getIndex()).trim();
		try {
			Double d = Double.valueOf(s);
			// On success, the whole remaining text counts as consumed, because the parse accepted
			// its surrounding spaces.
			pos.setIndex(text.length());
			return d;
		} catch (NumberFormatException e) {
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
	}
}
