// Stand-in for the vendor library class thunderheadeng.units.UnitDouble (not available): written from its callers.
package thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

/**
 * An immutable value with a unit. Values are equal when they are the same quantity in the same SI unit
 * (1 ft equals 0.3048 m).
 */
public class UnitDouble implements Serializable, Comparable<UnitDouble> {

	private static final long serialVersionUID = 1L;

	private final double d_value;
	private final Unit<?> d_unit;

	public UnitDouble(double value, Unit<?> unit) {
		if (unit == null)
			throw new IllegalArgumentException("unit is null");
		d_value = value;
		d_unit = unit;
	}

	/** <code>value</code> in unit <code>from</code> expressed in unit <code>to</code>. */
	public static double convert(double value, Unit<?> from, Unit<?> to) {
		return from.equals(to) ? value : from.getConverterTo(to).convert(value);
	}

	public static boolean areCompatible(Unit<?> a, Unit<?> b) {
		return a.isCompatible(b);
	}

	public double getValue(Unit<?> unit) {
		return convert(d_value, d_unit, unit);
	}

	/** The value in this value's own unit. */
	public double getValueNoUnit() {
		return d_value;
	}

	public Unit<?> getUnit() {
		return d_unit;
	}

	/** The sum, in this value's unit. */
	public UnitDouble add(UnitDouble other) {
		return new UnitDouble(d_value + other.getValue(d_unit), d_unit);
	}

	public UnitDouble scale(double factor) {
		return new UnitDouble(d_value * factor, d_unit);
	}

	/** True if the values differ by at most <code>epsilon</code> (in this value's unit). */
	public boolean epsilonEquals(UnitDouble other, double epsilon) {
		return d_unit.isCompatible(other.d_unit) && Math.abs(d_value - other.getValue(d_unit)) <= epsilon;
	}

	@Override
	public int compareTo(UnitDouble other) {
		return Double.compare(d_value, other.getValue(d_unit));
	}

	private double systemValue() {
		return convert(d_value, d_unit, d_unit.getSystemUnit()) + 0.0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof UnitDouble))
			return false;
		UnitDouble other = (UnitDouble) o;
		return d_unit.getSystemUnit().equals(other.d_unit.getSystemUnit())
				&& Double.compare(systemValue(), other.systemValue()) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * d_unit.getSystemUnit().hashCode() + Double.hashCode(systemValue());
	}

	@Override
	public String toString() {
		return (d_value + " " + d_unit).trim();
	}
}
