/*
 * Writes any Number as its int value, so 2.9 appears as 2, and parses the trimmed remainder of the
 * text as one Integer.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/** Formats and parses an Integer. */
public class IntFormat extends Format {
	@Override
	public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
		return buf.append(((Number) obj).intValue());
	}

	@Override
	public Object parseObject(String text, ParsePosition pos) {
		String s = text.substring(pos.getIndex()).trim();
		try {
			Integer i = Integer.valueOf(s);
			pos.setIndex(text.length());
			return i;
		} catch (NumberFormatException e) {
			// On failure, the start becomes the error index and the parse index stays unmoved.
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
	}
}
