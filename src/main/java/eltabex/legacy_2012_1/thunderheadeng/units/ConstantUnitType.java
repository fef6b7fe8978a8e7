package eltabex.legacy_2012_1.thunderheadeng.units;

import org.jscience.physics.units.Unit;

/** A unit type whose values are always shown in one unit. */
public class ConstantUnitType implements IUnitType {
	private final Unit d_unit;

	public ConstantUnitType(Unit unit) {
		d_unit = unit;
	}

	@Override
	public Unit getUnit() {
		return d_unit;
	}
}
