// Stand-in for the JScience 2.x class org.jscience.physics.units.NonSI (not available): written from its callers;
// the units are JScience 4.3 javax.measure units (BTU, PSI and PPM are defined and labelled here).
package org.jscience.physics.units;

import javax.measure.unit.UnitFormat;

/** Units outside the SI used by the program (US customary units among them). */
public final class NonSI {

	public static final Unit<?> DEGREE_ANGLE = Unit.wrap(javax.measure.unit.NonSI.DEGREE_ANGLE);
	public static final Unit<?> ANGSTROM = Unit.wrap(javax.measure.unit.NonSI.ANGSTROM);
	public static final Unit<?> FOOT = Unit.wrap(javax.measure.unit.NonSI.FOOT);
	public static final Unit<?> INCH = Unit.wrap(javax.measure.unit.NonSI.INCH);
	public static final Unit<?> POUND = Unit.wrap(javax.measure.unit.NonSI.POUND);
	public static final Unit<?> POUND_FORCE = Unit.wrap(javax.measure.unit.NonSI.POUND_FORCE);
	public static final Unit<?> FAHRENHEIT = Unit.wrap(javax.measure.unit.NonSI.FAHRENHEIT);
	public static final Unit<?> RANKINE = Unit.wrap(javax.measure.unit.NonSI.RANKINE);
	public static final Unit<?> MINUTE = Unit.wrap(javax.measure.unit.NonSI.MINUTE);
	public static final Unit<?> HOUR = Unit.wrap(javax.measure.unit.NonSI.HOUR);
	public static final Unit<?> LITRE = Unit.wrap(javax.measure.unit.NonSI.LITRE);
	public static final Unit<?> GALLON_LIQUID_US = Unit.wrap(javax.measure.unit.NonSI.GALLON_LIQUID_US);
	public static final Unit<?> BAR = Unit.wrap(javax.measure.unit.NonSI.BAR);
	public static final Unit<?> PERCENT = Unit.wrap(javax.measure.unit.NonSI.PERCENT);
	/** International Table British thermal unit. */
	public static final Unit<?> BTU = labelled(javax.measure.unit.SI.JOULE.times(1055.05585262), "BTU");
	/** Pound-force per square inch (a multiple of the pascal, so that roots of it convert). */
	public static final Unit<?> PSI = labelled(javax.measure.unit.SI.PASCAL.times(javax.measure.unit.NonSI.POUND_FORCE
			.divide(javax.measure.unit.NonSI.INCH.pow(2)).getConverterTo(javax.measure.unit.SI.PASCAL).convert(1.0)), "psi");
	/** Parts per million. */
	public static final Unit<?> PPM = labelled(javax.measure.unit.Unit.ONE.times(1e-6), "ppm");

	private NonSI() {
	}

	private static Unit<?> labelled(javax.measure.unit.Unit<?> unit, String label) {
		UnitFormat.getInstance().label(unit, label);
		return Unit.wrap(unit);
	}
}
