package eltabex.legacy_2006_2.io;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.legacy_2006_2.thunderheadeng.units.UnitDoubleValueRange;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/**
 * A record of an FDS input file (&TYPE KEY=value ... /): values are Strings, Booleans, Numbers, or Vectors of them,
 * with numbers in the FDS (SI) units.
 */
public class FDSInputRecord {
	private String d_type;
	private final Map<String, Object> d_values = new LinkedHashMap<String, Object>();
	private String d_comment;

	public String getType() {
		return d_type;
	}

	public void setType(String type) {
		d_type = type;
	}

	public Object getValue(String key) {
		return d_values.get(key);
	}

	/** Sets the value of key; null removes it. */
	public void setValue(String key, Object value) {
		if (value == null)
			d_values.remove(key);
		else
			d_values.put(key, value);
	}

	public void setComment(String comment) {
		d_comment = comment;
	}

	/** @return a record of the same type, comment and values. */
	public FDSInputRecord copy() {
		FDSInputRecord r = new FDSInputRecord();
		r.d_type = d_type;
		r.d_comment = d_comment;
		r.d_values.putAll(d_values);
		return r;
	}

	/**
	 * @param unit
	 *            the unit of the record's value (an FDS unit).
	 * @param def
	 *            the value if the record has none, or null to return NaN then.
	 * @param range
	 *            the values allowed, or null for any.
	 * @return the numeric value of key.
	 */
	public double extractDouble(String key, Unit unit, Double def, UnitDoubleValueRange range)
			throws FDSRecordFormatException {
		Object v = getValue(key);
		if (v == null)
			return def == null ? Double.NaN : def;
		if (!(v instanceof Number))
			throw new FDSRecordFormatException(this, String.format(Intl.intl("%s must be a number."), key));
		double d = ((Number) v).doubleValue();
		if (range != null && !range.contains(new UnitDouble(d, unit)))
			throw new FDSRecordFormatException(this, String.format(Intl.intl("%s is out of range."), key));
		return d;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("&").append(d_type);
		for (Map.Entry<String, Object> e : d_values.entrySet())
			b.append(' ').append(e.getKey()).append('=').append(e.getValue());
		b.append(" /");
		if (d_comment != null)
			b.append(' ').append(d_comment);
		return b.toString();
	}
}
