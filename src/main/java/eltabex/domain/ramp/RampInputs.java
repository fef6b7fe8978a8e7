package eltabex.domain.ramp;

import eltabex.Intl;
import eltabex.unitsystem.UnitSystem;

/**
 * The fixed independent variables of ramps. A ramp may also follow a device's signal ({@link SignalInput}).
 */
public enum RampInputs implements IRampInput {
	TIME(Intl.intl("Time"), UnitSystem.TIME, "T"),
	/** The temperature, for temperature-dependent properties. */
	HEAT(Intl.intl("Temperature"), UnitSystem.TEMP, "T"),
	/** The pressure difference across a fan (fan curve). */
	PRESSURE(Intl.intl("Pressure"), UnitSystem.PRESSURE, "T"),
	/** The position along the x axis (spatial ramps). */
	XPOS(Intl.intl("X Position"), UnitSystem.LENGTH, "X"),
	/** The mass loaded (filter loss). */
	MASS(Intl.intl("Mass"), UnitSystem.MASS, "T");

	private final String d_name;
	private final int d_unitType;
	private final String d_tVar;

	RampInputs(String name, int unitType, String tVar) {
		d_name = name;
		d_unitType = unitType;
		d_tVar = tVar;
	}

	@Override
	public String getName() {
		return d_name;
	}

	@Override
	public int getUnitType() {
		return d_unitType;
	}

	@Override
	public String getTVar() {
		return d_tVar;
	}

	@Override
	public String toString() {
		return d_name;
	}
}
