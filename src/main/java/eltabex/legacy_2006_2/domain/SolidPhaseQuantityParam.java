package eltabex.legacy_2006_2.domain;

/** A parameter a solid-phase output quantity takes (e.g. the temperature of a gauge heat flux), with its unit type. */
public class SolidPhaseQuantityParam {
	private final String d_name;
	private final int d_unitType;

	/** @param unitType the 2006 unit type (eltabex.legacy_2006_2.UnitSystem) of its values. */
	public SolidPhaseQuantityParam(String name, int unitType) {
		d_name = name;
		d_unitType = unitType;
	}

	public String getName() {
		return d_name;
	}

	public int getUnitType() {
		return d_unitType;
	}
}
