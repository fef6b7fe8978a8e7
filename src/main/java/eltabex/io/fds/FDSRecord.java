package eltabex.io.fds;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.Intl;

import thunderheadeng.units.UnitDouble;

/**
 * An FDS record (one namelist group entry, <code>&TYPE FIELD=value, ... /</code>): its type, its field values
 * in the order they were set and its comment. Values are kept as their spec types them: reals as UnitDouble in
 * the field's SI unit, integers as Integer, logicals as Boolean, strings as String, arrays as FDSArray of those.
 * Records are equal only to themselves, so they can serve as map keys.
 */
public class FDSRecord {
	private final String d_type;
	private final FDSRecordSpec d_spec;
	private final Map<String, Object> d_values = new LinkedHashMap<String, Object>();
	private String d_comment = "";

	/**
	 * @param spec the description of the record type; null for a type that has none (values kept as given).
	 */
	public FDSRecord(String type, FDSRecordSpec spec) {
		d_type = type;
		d_spec = spec;
	}

	public String getType() {
		return d_type;
	}

	/** @return the description of the record type, null if there is none. */
	public FDSRecordSpec getSpec() {
		return d_spec;
	}

	/** @return the comment written after the record's closing slash; empty if there is none. */
	public String getComment() {
		return d_comment;
	}

	public void setComment(String comment) {
		d_comment = comment == null ? "" : comment.replaceAll("\\s+", " ").trim();
	}

	public boolean contains(String key) {
		return d_values.containsKey(key);
	}

	/** @return true if no field has a value. */
	public boolean isEmpty() {
		return d_values.isEmpty();
	}

	/** @return the names of the fields that have a value, in the order they were set. */
	public Set<String> getFieldNames() {
		return Collections.unmodifiableSet(d_values.keySet());
	}

	/** Sets a field; a null or empty value (or an array of nulls) removes it. */
	public void setValue(String key, Object value) {
		setValue(key, value, true);
	}

	/**
	 * Sets a field. Values are converted to the field's type: a UnitDouble to the field's SI unit, a Number to
	 * a real or integer, a List, array or FDSArray to an array, an Enum to its name.
	 * @param writeDefault false to leave the field out when the value equals the default FDS uses for it.
	 * @throws IllegalArgumentException if the value does not fit the field.
	 */
	public void setValue(String key, Object value, boolean writeDefault) {
		FDSRecordSpec.Field f = d_spec == null ? null : d_spec.getField(key);
		Object v = normalize(f, key, value);
		if (v == null || (!writeDefault && f != null && isDefault(v, f.getDefault())))
			d_values.remove(key);
		else
			d_values.put(key, v);
	}

	/** @return the stored value of a field: see the class comment; null if it has none. */
	protected Object getValue(String key) {
		return d_values.get(key);
	}

	/** Stores an already typed value (used by the parser). */
	void put(String key, Object value) {
		d_values.put(key, value);
	}

	private Object normalize(FDSRecordSpec.Field f, String key, Object value) {
		if (value == null)
			return null;
		if (!(value instanceof FDSArray || value instanceof List || value instanceof Object[])) {
			Object e = element(f, key, value);
			if (f == null || !f.isArray())
				return e;
			FDSArray<Object> arr = new FDSArray<Object>(f.getDims());
			arr.set(0, new Object[] { e });
			return arr;
		}
		Object[] flat;
		int[] dims;
		if (value instanceof FDSArray) {
			FDSArray<?> src = (FDSArray<?>) value;
			dims = src.getDimensions().clone();
			flat = FDSRecord.flat(src);
		} else {
			flat = value instanceof List ? ((List<?>) value).toArray() : ((Object[]) value).clone();
			dims = f != null && f.isArray() && flat.length <= total(f.getDims()) ? f.getDims()
				: new int[] { flat.length };
		}
		FDSArray<Object> arr = new FDSArray<Object>(dims);
		int last = -1;
		for (int i = 0; i < flat.length; i++) {
			if (flat[i] != null) {
				arr.set(i, new Object[] { element(f, key, flat[i]) });
				last = i;
			}
		}
		if (last < 0)
			return null;
		if (f != null && !f.isArray()) {
			if (last > 0)
				throw new IllegalArgumentException(String.format(Intl.intl("%s %s takes one value"), d_type, key));
			return arr.get(0);
		}
		return arr;
	}

	private Object element(FDSRecordSpec.Field f, String key, Object v) {
		if (v instanceof Enum)
			v = ((Enum<?>) v).name();
		if (f == null)
			return v;
		switch (f.getKind()) {
		case REAL:
			if (v instanceof UnitDouble && ((UnitDouble) v).getUnit().isCompatible(f.getUnit()))
				return new UnitDouble(((UnitDouble) v).getValue(f.getUnit()), f.getUnit());
			if (v instanceof Number)
				return new UnitDouble(((Number) v).doubleValue(), f.getUnit());
			break;
		case INTEGER:
			if (v instanceof Number && ((Number) v).doubleValue() == ((Number) v).intValue())
				return Integer.valueOf(((Number) v).intValue());
			break;
		case LOGICAL:
			if (v instanceof Boolean)
				return v;
			break;
		case STRING:
			if (v instanceof CharSequence)
				return v.toString();
			break;
		}
		throw new IllegalArgumentException(String.format(Intl.intl("%s %s: %s is not a valid %s value"), d_type, key,
			v, f.getKind()));
	}

	private static boolean isDefault(Object v, Object def) {
		if (def == null)
			return false;
		if (!(v instanceof FDSArray))
			return sameValue(v, def);
		FDSArray<?> a = (FDSArray<?>) v, d = (FDSArray<?>) def;
		if (a.getDimensions().length > 1 && !Arrays.equals(a.getDimensions(), d.getDimensions()))
			return false;
		Object[] av = flat(a);
		Object[] dv = flat(d);
		for (int i = 0; i < av.length; i++) {
			if (av[i] != null && (i >= dv.length || dv[i] == null || !sameValue(av[i], dv[i])))
				return false;
		}
		return true;
	}

	private static boolean sameValue(Object a, Object b) {
		if (a instanceof UnitDouble && b instanceof UnitDouble) {
			double x = ((UnitDouble) a).getValueNoUnit(), y = ((UnitDouble) b).getValue(((UnitDouble) a).getUnit());
			return Math.abs(x - y) <= 1e-9 * Math.max(1.0, Math.abs(y));
		}
		return a.equals(b);
	}

	/** @return the elements of an array in FDS order (first index fastest). */
	static Object[] flat(FDSArray<?> arr) {
		return ((Object[]) arr.getBaseArray()).clone();
	}

	static int total(int[] dims) {
		int n = 1;
		for (int d : dims)
			n *= d;
		return n;
	}
}
