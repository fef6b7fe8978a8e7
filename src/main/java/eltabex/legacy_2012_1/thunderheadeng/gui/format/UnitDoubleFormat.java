package eltabex.legacy_2012_1.thunderheadeng.gui.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import eltabex.legacy_2012_1.thunderheadeng.units.IUnitType;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/**
 * Formats a UnitDouble as its number in the unit type's unit; parses a number (optionally followed by that unit's
 * name) as a value in that unit.
 */
public class UnitDoubleFormat extends Format {
	private final IUnitType d_type;

	public UnitDoubleFormat(IUnitType type) {
		d_type = type;
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
		return buf.append(((UnitDouble) obj).getValue(d_type.getUnit()));
	}

	@Override
	public Object parseObject(String text, ParsePosition pos) {
		String s = text.substring(pos.getIndex()).trim();
		String unit = d_type.getUnit().toString();
		if (s.endsWith(unit))
			s = s.substring(0, s.length() - unit.length()).trim();
		try {
			UnitDouble v = new UnitDouble(Double.parseDouble(s), d_type.getUnit());
			pos.setIndex(text.length());
			return v;
		} catch (NumberFormatException e) {
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
	}
}
