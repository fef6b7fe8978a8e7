// Stand-in for the JScience 2.x class org.jscience.physics.units.Unit (not available): written from its callers;
// each unit wraps a JScience 4.3 javax.measure unit, which does the conversions.
package org.jscience.physics.units;

import java.io.Serializable;

import javax.measure.converter.ConversionException;
import javax.measure.converter.UnitConverter;
import javax.measure.unit.UnitFormat;

/**
 * A physical unit. Units are equal when they have the same SI unit and the same conversion to it (an affine
 * conversion, given by its offset and scale), so equal units are interchangeable, also after serialization.
 */
public class Unit<Q> implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final Unit<?> ONE = wrap(javax.measure.unit.Unit.ONE);

	final javax.measure.unit.Unit<?> d_unit;
	private final javax.measure.unit.Unit<?> d_systemUnit;
	private final double d_offset;
	private final double d_scale;
	private final String d_name;

	Unit(javax.measure.unit.Unit<?> unit) {
		this(unit, unit.toString());
	}

	private Unit(javax.measure.unit.Unit<?> unit, String name) {
		UnitConverter toSI = unit.toStandardUnit();
		d_unit = unit;
		d_systemUnit = unit.getStandardUnit();
		d_offset = toSI.convert(0.0) + 0.0;
		d_scale = toSI.convert(1.0) - toSI.convert(0.0);
		d_name = name;
	}

	@SuppressWarnings("unchecked")
	static <Q> Unit<Q> wrap(javax.measure.unit.Unit<?> unit) {
		return unit instanceof javax.measure.unit.BaseUnit ? new BaseUnit<Q>(unit) : new Unit<Q>(unit);
	}

	/** Converter from this unit to <code>that</code>; throws IllegalArgumentException if they are not compatible. */
	public Converter getConverterTo(Unit<?> that) {
		if (d_systemUnit.equals(that.d_systemUnit))
			return new Converter(d_unit.toStandardUnit(), that.d_unit.toStandardUnit().inverse());
		try {
			return new Converter(d_unit.getConverterTo(that.d_unit), UnitConverter.IDENTITY);
		} catch (ConversionException e) {
			throw new IllegalArgumentException(this + " is not compatible with " + that, e);
		}
	}

	/** The SI unit of the same dimension built from base units only (for example K for °C). */
	public Unit<Q> getSystemUnit() {
		return wrap(d_systemUnit);
	}

	public boolean isCompatible(Unit<?> that) {
		return d_unit.isCompatible(that.d_unit);
	}

	public Unit<?> multiply(Unit<?> that) {
		return wrap(d_unit.times(that.d_unit));
	}

	public Unit<?> divide(Unit<?> that) {
		return wrap(d_unit.divide(that.d_unit));
	}

	public Unit<?> pow(int n) {
		return wrap(d_unit.pow(n));
	}

	/**
	 * The n-th root. The root of a scaled unit (for example psi) is the root of its SI unit, scaled. Shown as
	 * "\u221apsi" when that names a single unit, otherwise as "(ft\u00b7s)^\u00bd".
	 */
	public Unit<?> root(int n) {
		if (d_offset != 0)
			throw new IllegalArgumentException(this + " has no root");
		javax.measure.unit.Unit<?> root = d_scale == 1 ? d_unit.root(n) : d_systemUnit.root(n).times(Math.pow(d_scale, 1.0 / n));
		String name = "\u221a" + this;
		if (n == 2 && UnitFormat.getInstance().isValidIdentifier(name)) {
			UnitFormat.getInstance().label(root, name);
			return wrap(root);
		}
		return new Unit<>(root, "(" + this + ")^" + (n == 2 ? "\u00bd" : "1/" + n));
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Unit))
			return false;
		Unit<?> u = (Unit<?>) o;
		return d_offset == u.d_offset && d_scale == u.d_scale && d_systemUnit.equals(u.d_systemUnit);
	}

	@Override
	public int hashCode() {
		return (d_systemUnit.hashCode() * 31 + Double.hashCode(d_scale)) * 31 + Double.hashCode(d_offset);
	}

	@Override
	public String toString() {
		return d_name;
	}
}
