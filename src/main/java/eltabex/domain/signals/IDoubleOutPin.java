package eltabex.domain.signals;

/**
 * An output pin carrying a number (a measured value).
 */
public interface IDoubleOutPin extends IOutPin {
	/** @return the unit kind of the value (see {@link eltabex.unitsystem.UnitSystem}). */
	int getUnitType();
}
