package eltabex.io.fds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

/**
 * A record read from FDS text by {@link FDSGrammar}, with typed getters. Each getter has a form taking
 * <code>useDefault</code>: true returns the default FDS uses (from the record spec) for a field that was not
 * given, and fills the unset elements of an array with theirs; the one-argument forms return null for a field
 * that was not given. A scalar getter applied to an array field returns its first element.
 */
public class FDSParseRecord extends FDSRecord {
	private final int d_line;
	private String d_text = "";

	FDSParseRecord(String type, FDSRecordSpec spec, int line) {
		super(type, spec);
		d_line = line;
	}

	/** @return the line of the text where the record starts (first line is 1). */
	public int getLine() {
		return d_line;
	}

	/** @return the record's text as it was read, from the ampersand to the end of the line of the slash. */
	public String getText() {
		return d_text;
	}

	void setText(String text) {
		d_text = text;
	}

	public <T> T get(String key) {
		return get(key, false);
	}

	/**
	 * @return the value: a scalar field's value, a List of a one-dimensional array's elements (up to the last
	 * one set), or the FDSArray of a multi-dimensional array.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, boolean useDefault) {
		Object v = value(key, useDefault);
		if (v instanceof FDSArray && ((FDSArray<?>) v).getDimensions().length == 1)
			return (T) toList((FDSArray<?>) v);
		return (T) v;
	}

	public String getString(String key) {
		return getString(key, false);
	}

	public String getString(String key, boolean useDefault) {
		return (String) scalar(key, useDefault);
	}

	public Boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public Boolean getBoolean(String key, boolean useDefault) {
		return (Boolean) scalar(key, useDefault);
	}

	public Integer getInteger(String key) {
		return getInteger(key, false);
	}

	public Integer getInteger(String key, boolean useDefault) {
		Object v = scalar(key, useDefault);
		return v == null || v instanceof Integer ? (Integer) v : Integer.valueOf((int) number(v));
	}

	/** @return a real as a number in the field's SI unit. */
	public Double getDouble(String key) {
		return getDouble(key, false);
	}

	public Double getDouble(String key, boolean useDefault) {
		Object v = scalar(key, useDefault);
		return v == null ? null : Double.valueOf(number(v));
	}

	public UnitDouble getUnitDouble(String key) {
		return getUnitDouble(key, false);
	}

	public UnitDouble getUnitDouble(String key, boolean useDefault) {
		Object v = scalar(key, useDefault);
		if (v == null || v instanceof UnitDouble)
			return (UnitDouble) v;
		FDSRecordSpec.Field f = getSpec() == null ? null : getSpec().getField(key);
		return new UnitDouble(number(v), f != null && f.getUnit() != null ? f.getUnit() : Unit.ONE);
	}

	/** @return the field as an FDSArray of the spec's dimensions (one element for a scalar field), or null. */
	@SuppressWarnings("rawtypes")
	public FDSArray getArray(String key, boolean useDefault) {
		Object v = value(key, useDefault);
		return v == null || v instanceof FDSArray ? (FDSArray) v : new FDSArray<Object>(v);
	}

	/** @return the field's elements in FDS order up to the last one set (one for a scalar field), or null. */
	@SuppressWarnings("rawtypes")
	public List getList(String key, boolean useDefault) {
		Object v = value(key, useDefault);
		return v == null || v instanceof FDSArray ? toList((FDSArray<?>) v) : Collections.singletonList(v);
	}

	@Override
	public String toString() {
		return d_text;
	}

	private Object value(String key, boolean useDefault) {
		Object v = getValue(key);
		FDSRecordSpec.Field f = getSpec() == null ? null : getSpec().getField(key);
		if (!useDefault || f == null)
			return v;
		Object def = f.getDefault();
		if (v == null || def == null || !(v instanceof FDSArray))
			return v == null ? def : v;
		FDSArray<?> arr = (FDSArray<?>) v;
		Object[] flat = FDSRecord.flat(arr);
		@SuppressWarnings("unchecked")
		FDSArray<Object> merged = (FDSArray<Object>) def;
		for (int i = 0; i < flat.length && i < merged.getTotalLength(); i++)
			if (flat[i] != null)
				merged.set(i, new Object[] { flat[i] });
		return merged;
	}

	private Object scalar(String key, boolean useDefault) {
		Object v = value(key, useDefault);
		return v instanceof FDSArray ? FDSRecord.flat((FDSArray<?>) v)[0] : v;
	}

	private static double number(Object v) {
		return v instanceof UnitDouble ? ((UnitDouble) v).getValueNoUnit() : ((Number) v).doubleValue();
	}

	private static List<Object> toList(FDSArray<?> arr) {
		if (arr == null)
			return null;
		Object[] flat = FDSRecord.flat(arr);
		int n = flat.length;
		while (n > 0 && flat[n - 1] == null)
			n--;
		List<Object> l = new ArrayList<Object>(n);
		for (int i = 0; i < n; i++)
			l.add(flat[i]);
		return l;
	}
}
