package eltabex.geom;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;

/**
 * Conversions of unit values for geometry.
 */
public class Util {
	/** @return the values in the given unit. */
	public static double[] convertArray(UnitDouble[] values, Unit<?> unit) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[i].getValue(unit);
		return result;
	}
}
