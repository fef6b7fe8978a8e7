package eltabex.unitsystem;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;

import thunderheadeng.units.IUnitSrc;

/** The unit of one unit kind in the program's current unit system. */
public class PyroUnitSrc implements IUnitSrc {

	private final int d_unit;

	public PyroUnitSrc(int unit) {
		d_unit = unit;
	}

	@Override
	public Unit<?> getUnit() {
		return EltaBex.getApp().getUnitSystem().getUnit(d_unit);
	}
}
