/*
 * A JFormattedTextField whose nested Formatter turns text into a value with a java.text.Format and
 * then tests it with a predicate built from a DoubleVR, IntVR or UnitDoubleVR range. Fields built
 * from a Format alone accept every parsed value, and range errors quote the range's describe text.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.function.Predicate;

import javax.swing.JFormattedTextField;

import eltabex.Intl;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDoubleVR;
import eltabex.legacy_2012_1.thunderheadeng.util.DoubleVR;
import eltabex.legacy_2012_1.thunderheadeng.util.IntVR;

/** A field whose text is parsed into a value of type T by a format, and checked against a range. */
public class guiFormattedFld<T> extends JFormattedTextField {
	public guiFormattedFld(Format format) {
		// The check is always true, so the range message in stringToValue is never raised for this
		// field, and its null range text is never used.
		this(new Formatter(format, v -> true, null));
	}

	public guiFormattedFld(Format format, T value) {
		this(format);
		setValue(value);
	}

	public guiFormattedFld(AbstractFormatter formatter) {
		super(formatter);
	}

	public guiFormattedFld(AbstractFormatter formatter, T value) {
		this(formatter);
		setValue(value);
	}

	/** Parses with a format and rejects values outside a range. */
	public static class Formatter extends AbstractFormatter {
		private final Format d_format;
		private final Predicate<Object> d_check;
		private final String d_range;

		private Formatter(Format format, Predicate<Object> check, String range) {
			d_format = format;
			d_check = check;
			d_range = range;
		}

		public Formatter(Format format, DoubleVR range) {
			// The format must return a Number, and the range tests its double value.
			this(format, v -> range.checkValue(((Number) v).doubleValue()), range.describe());
		}

		public Formatter(Format format, IntVR range) {
			// intValue truncates, so 2.7 is tested as 2 while the returned value stays 2.7.
			this(format, v -> range.checkValue(((Number) v).intValue()), range.describe());
		}

		public Formatter(Format format, UnitDoubleVR range) {
			this(format, v -> range.checkValue((UnitDouble) v), range.describe());
		}

		@Override
		public Object stringToValue(String text) throws ParseException {
			ParsePosition pos = new ParsePosition(0);
			Object v = d_format.parseObject(text, pos);
			// A null result is the Format's failure signal, and the error offset is the one the
			// format recorded in the ParsePosition.
			if (v == null)
				throw new ParseException(String.format(Intl.intl("\"%1$s\" is not a valid entry."), text), pos.getErrorIndex());
			if (!d_check.test(v))
				throw new ParseException(String.format(Intl.intl("Please enter %1$s."), d_range), 0);
			return v;
		}

		@Override
		public String valueToString(Object value) {
			// A null value shows as empty text and is never passed to the format.
			return value == null ? "" : d_format.format(value);
		}
	}
}
