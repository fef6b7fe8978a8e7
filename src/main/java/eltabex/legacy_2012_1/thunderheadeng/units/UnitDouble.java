package eltabex.legacy_2012_1.thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** A value with its unit, as the 2012 version stored it. */
public class UnitDouble implements Serializable, Cloneable, Comparable<UnitDouble>,
		ILegacy_2012_1<thunderheadeng.units.UnitDouble> {
	static final long serialVersionUID = 1L;

	private final double d_value;
	private final Unit d_unit;

	public UnitDouble(double value, Unit unit) {
		d_value = value;
		d_unit = unit;
	}

	/** @return value, in unit from, converted to unit to. */
	public static double convert(double value, Unit from, Unit to) {
		if (from.equals(to))
			return value;
		return from.getConverterTo(to).convert(value);
	}

	public static boolean areCompatible(Unit a, Unit b) {
		return a.isCompatible(b);
	}

	/** @return a hash code that is the same for equal quantities given in different units. */
	public static int hashCode(double value, Unit unit) {
		return Double.hashCode(convert(value, unit, unit.getSystemUnit()));
	}

	@Override
	public thunderheadeng.units.UnitDouble fromLegacy(LegacyDictionary_2012_1 dictionary) {
		return new thunderheadeng.units.UnitDouble(d_value, d_unit);
	}

	public double getValue(Unit unit) {
		return convert(d_value, d_unit, unit);
	}

	public double getValueNoUnit() {
		return d_value;
	}

	public Unit getUnit() {
		return d_unit;
	}

	/** @return the sum, in this value's unit. */
	public UnitDouble add(UnitDouble other) {
		return new UnitDouble(d_value + other.getValue(d_unit), d_unit);
	}

	/** @return the difference, in this value's unit. */
	public UnitDouble sub(UnitDouble other) {
		return new UnitDouble(d_value - other.getValue(d_unit), d_unit);
	}

	/** @return the value without its sign. */
	public UnitDouble abs() {
		return d_value < 0 ? new UnitDouble(-d_value, d_unit) : this;
	}

	@Override
	public int compareTo(UnitDouble other) {
		return Double.compare(d_value, other.getValue(d_unit));
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof UnitDouble))
			return false;
		UnitDouble u = (UnitDouble) o;
		return areCompatible(d_unit, u.d_unit) && d_value == u.getValue(d_unit);
	}

	@Override
	public int hashCode() {
		return hashCode(d_value, d_unit);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return d_value + " " + d_unit;
	}
}
