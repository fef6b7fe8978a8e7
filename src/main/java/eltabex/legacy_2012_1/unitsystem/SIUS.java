package eltabex.legacy_2012_1.unitsystem;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/**
 * The SI unit system of the 2012 version: the unit of each unit type (the same type numbers as
 * eltabex.unitsystem.UnitSystem).
 */
public class SIUS {
	private static final SIUS s_instance = new SIUS();

	public static SIUS getInstance() {
		return s_instance;
	}

	public Unit getLengthUnit() {
		return SI.METER;
	}

	/** @return the SI unit of the unit type. */
	public static Unit unit(int unitType) {
		return eltabex.unitsystem.SIUS.unit(unitType);
	}

	/** @return the value in the SI unit of the unit type. */
	public static UnitDouble newud(double value, int unitType) {
		return new UnitDouble(value, unit(unitType));
	}
}
