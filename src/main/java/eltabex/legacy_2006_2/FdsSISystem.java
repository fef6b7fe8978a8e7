package eltabex.legacy_2006_2;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.unitsystem.SIUS;

/** The SI units that FDS input files use (those of the current SI unit system). */
public class FdsSISystem extends UnitSystem {
	private static final FdsSISystem s_instance = new FdsSISystem();

	public static FdsSISystem getInstance() {
		return s_instance;
	}

	@Override
	public String getSystemName() {
		return Intl.intl("FDS SI");
	}

	@Override
	public Unit getUnit(int type) {
		return SIUS.unit(toCurrentType(type));
	}
}
