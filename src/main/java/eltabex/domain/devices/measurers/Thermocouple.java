package eltabex.domain.devices.measurers;

import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.Quantity;

/**
 * A thermocouple: a gas point that measures the temperature of a bead heated by the gas and by radiation (FDS
 * QUANTITY='THERMOCOUPLE').
 */
public class Thermocouple extends GasPointMeasurer {
	static final long serialVersionUID = 1L;

	public Thermocouple(String name, FreePointLoc loc) {
		super(name, Quantity.THERMOCOUPLE.create(), loc);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Thermocouple && super.equals(o);
	}
}
