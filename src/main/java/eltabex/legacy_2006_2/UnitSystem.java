package eltabex.legacy_2006_2;

import org.jscience.physics.units.Unit;

/**
 * A unit system of the 2006 version: the unit it shows each kind of value in. The kinds are the 2006 unit types
 * below; {@link #toCurrentType} gives the current eltabex.unitsystem.UnitSystem type of each.
 */
public abstract class UnitSystem {
	public static final int LENGTH = 0;
	public static final int TEMPERATURE = 1;
	public static final int TIME = 2;
	public static final int ANGLE = 3;
	public static final int DENSITY = 4;
	public static final int CONDUCTIVITY = 5;
	public static final int SPECIFIC_HEAT = 6;
	public static final int HEAT_FLUX = 7;
	public static final int HRRPUA = 8;
	public static final int HEAT_OF_VAPORIZATION = 9;
	public static final int HEAT_OF_COMBUSTION = 10;
	public static final int PRE_EXP_FACTOR = 11;
	public static final int ACTIVATION_ENERGY = 12;
	public static final int MASS_FLUX = 13;
	public static final int SURFACE_DENSITY = 14;
	public static final int EXTINGUISHING_COEFFICIENT = 15;
	public static final int RTI = 16;
	public static final int UNITLESS = 17;

	private static final int[] CURRENT = { eltabex.unitsystem.UnitSystem.LENGTH, eltabex.unitsystem.UnitSystem.TEMP,
			eltabex.unitsystem.UnitSystem.TIME, eltabex.unitsystem.UnitSystem.ANGLE,
			eltabex.unitsystem.UnitSystem.DENSITY, eltabex.unitsystem.UnitSystem.CONDUCTIVITY,
			eltabex.unitsystem.UnitSystem.SPEC_HEAT, eltabex.unitsystem.UnitSystem.HEAT_FLUX,
			eltabex.unitsystem.UnitSystem.HRRPUA, eltabex.unitsystem.UnitSystem.HEAT_OF_VAPORIZATION,
			eltabex.unitsystem.UnitSystem.HEAT_OF_COMBUSTION, eltabex.unitsystem.UnitSystem.REAC_PRE_EXP_FACTOR,
			eltabex.unitsystem.UnitSystem.ACTIVATION_ENERGY, eltabex.unitsystem.UnitSystem.MASS_FLUX,
			eltabex.unitsystem.UnitSystem.SURFACE_DENSITY, eltabex.unitsystem.UnitSystem.EXTINGUISHING_COEFFICIENT,
			eltabex.unitsystem.UnitSystem.RTI, eltabex.unitsystem.UnitSystem.UNITLESS };

	/** @return the current unit type of the 2006 unit type. */
	public static int toCurrentType(int type) {
		return CURRENT[type];
	}

	public abstract String getSystemName();

	/** @return the unit of the 2006 unit type. */
	public abstract Unit getUnit(int type);

	public Unit getLengthUnit() {
		return getUnit(LENGTH);
	}

	public Unit getTimeUnit() {
		return getUnit(TIME);
	}

	public Unit getAngleUnit() {
		return getUnit(ANGLE);
	}
}
