package eltabex.io.fds;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

/**
 * Describes one FDS record type (namelist group): its fields, with the kind of value, the SI unit FDS reads
 * real values in, the array bounds and the value FDS uses when a field is not given.
 */
public class FDSRecordSpec {

	/** The kind of value a field holds. */
	public enum Kind {
		STRING, REAL, INTEGER, LOGICAL
	}

	/** One field of a record type. */
	public static class Field {
		private final String d_name;
		private final Kind d_kind;
		private final Unit<?> d_unit;
		private final int[] d_lower;
		private final int[] d_dims;
		private final Object[] d_default;

		/**
		 * @param unit the unit of a REAL field (null: unitless).
		 * @param lower the lowest index of each array dimension, or null for a scalar field.
		 * @param dims the size of each array dimension, or null for a scalar field.
		 * @param def the default: none (empty), one value (for a scalar, or for every element of an array), or
		 * one value per array element in FDS order (first index fastest). Reals are numbers in <code>unit</code>.
		 */
		public Field(String name, Kind kind, Unit<?> unit, int[] lower, int[] dims, Object... def) {
			d_name = name;
			d_kind = kind;
			d_unit = kind == Kind.REAL && unit == null ? Unit.ONE : unit;
			d_lower = lower;
			d_dims = dims;
			d_default = new Object[def.length];
			for (int i = 0; i < def.length; i++)
				d_default[i] = kind == Kind.REAL && def[i] instanceof Number
					? new UnitDouble(((Number) def[i]).doubleValue(), d_unit) : def[i];
		}

		public String getName() {
			return d_name;
		}

		public Kind getKind() {
			return d_kind;
		}

		/** @return the SI unit of a REAL field (Unit.ONE if unitless), null for other kinds. */
		public Unit<?> getUnit() {
			return d_unit;
		}

		public boolean isArray() {
			return d_dims != null;
		}

		/** @return the size of each array dimension, null for a scalar field. */
		public int[] getDims() {
			return d_dims;
		}

		/** @return the lowest index of each array dimension (FDS indices, usually 1), null for a scalar. */
		public int[] getLowerBounds() {
			return d_lower;
		}

		/** @return the default: the value for a scalar, a new FDSArray for an array; null if there is none. */
		public Object getDefault() {
			if (d_default.length == 0)
				return null;
			if (!isArray())
				return d_default[0];
			FDSArray<Object> arr = new FDSArray<Object>(d_default.length == 1 ? d_default[0] : null, d_dims);
			if (d_default.length > 1)
				arr.set(0, Arrays.copyOf(d_default, Math.min(d_default.length, arr.getTotalLength())));
			return arr;
		}
	}

	private final String d_type;
	private final Map<String, Field> d_fields = new LinkedHashMap<String, Field>();

	public FDSRecordSpec(String type) {
		d_type = type;
	}

	public String getType() {
		return d_type;
	}

	public void addField(Field field) {
		d_fields.put(field.getName(), field);
	}

	/** @return the field with the given name, null if the record type has none. */
	public Field getField(String name) {
		return d_fields.get(name);
	}

	public Collection<Field> getFields() {
		return Collections.unmodifiableCollection(d_fields.values());
	}
}
