package eltabex.legacy_2012_1.domain.signals;

/** A numeric output, in a unit type. */
public interface IDoubleOutPin extends IOutPin {
	int getUnitType();
}
