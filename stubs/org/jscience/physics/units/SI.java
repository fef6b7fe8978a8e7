// Stand-in for the JScience 2.x class org.jscience.physics.units.SI (not available): written from its callers;
// the units are JScience 4.3 javax.measure SI units.
package org.jscience.physics.units;

import javax.measure.unit.UnitFormat;

/** The SI units and prefixes used by the program. */
public final class SI {

	static { // before the units are made: a unit keeps the name it has when made
		UnitFormat.getInstance().label(javax.measure.unit.SI.CELSIUS, "\u00b0C");
	}

	public static final BaseUnit<?> METER = new BaseUnit<>(javax.measure.unit.SI.METER);
	public static final BaseUnit<?> SECOND = new BaseUnit<>(javax.measure.unit.SI.SECOND);
	public static final BaseUnit<?> KILOGRAM = new BaseUnit<>(javax.measure.unit.SI.KILOGRAM);
	public static final BaseUnit<?> KELVIN = new BaseUnit<>(javax.measure.unit.SI.KELVIN);
	public static final BaseUnit<?> MOLE = new BaseUnit<>(javax.measure.unit.SI.MOLE);
	public static final Unit<?> GRAM = Unit.wrap(javax.measure.unit.SI.GRAM);
	/** Degree Celsius, shown as "\u00b0C". */
	public static final Unit<?> CELSIUS = Unit.wrap(javax.measure.unit.SI.CELSIUS);
	public static final Unit<?> RADIAN = Unit.wrap(javax.measure.unit.SI.RADIAN);
	public static final Unit<?> NEWTON = Unit.wrap(javax.measure.unit.SI.NEWTON);
	public static final Unit<?> PASCAL = Unit.wrap(javax.measure.unit.SI.PASCAL);
	public static final Unit<?> JOULE = Unit.wrap(javax.measure.unit.SI.JOULE);
	public static final Unit<?> WATT = Unit.wrap(javax.measure.unit.SI.WATT);

	private SI() {
	}

	/** The unit times 1000. */
	public static <Q> Unit<Q> KILO(Unit<Q> unit) {
		return Unit.wrap(javax.measure.unit.SI.KILO(unit.d_unit));
	}

	/** The unit times 10<sup>-3</sup>. */
	public static <Q> Unit<Q> MILLI(Unit<Q> unit) {
		return Unit.wrap(javax.measure.unit.SI.MILLI(unit.d_unit));
	}

	/** The unit times 10<sup>-6</sup>. */
	public static <Q> Unit<Q> MICRO(Unit<Q> unit) {
		return Unit.wrap(javax.measure.unit.SI.MICRO(unit.d_unit));
	}
}
