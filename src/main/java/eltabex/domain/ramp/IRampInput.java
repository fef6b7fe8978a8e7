package eltabex.domain.ramp;

import java.io.Serializable;

/**
 * The independent variable of a {@link Ramp}.
 */
public interface IRampInput extends Serializable {
	String getName();

	/** @return the unit kind of the variable (see {@link eltabex.unitsystem.UnitSystem}). */
	int getUnitType();

	/** @return the FDS RAMP parameter the variable's values are written to ("T" or "X"). */
	String getTVar();
}
