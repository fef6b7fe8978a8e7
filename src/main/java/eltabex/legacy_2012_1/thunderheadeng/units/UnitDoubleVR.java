package eltabex.legacy_2012_1.thunderheadeng.units;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.util.DoubleVR;

/** A range of values given in a unit: a value in any compatible unit is checked after conversion. */
public class UnitDoubleVR {
	private final DoubleVR d_range;
	private final Unit d_unit;

	private UnitDoubleVR(DoubleVR range, Unit unit) {
		d_range = range;
		d_unit = unit;
	}

	/** @return the range of range's numbers taken in unit. */
	public static UnitDoubleVR from(DoubleVR range, Unit unit) {
		return new UnitDoubleVR(range, unit);
	}

	public boolean checkValue(UnitDouble v) {
		return UnitDouble.areCompatible(v.getUnit(), d_unit) && d_range.checkValue(v.getValue(d_unit));
	}

	/** @return the range in words, with its unit. */
	public String describe() {
		return d_range.describe() + " (" + d_unit + ")";
	}
}
