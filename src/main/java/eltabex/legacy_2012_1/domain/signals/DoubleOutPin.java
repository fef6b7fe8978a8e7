/*
 * A numeric output pin that adds a fixed unit type to the base pin; two such pins are equal only
 * when the base test passes and the unit types match.
 */
package eltabex.legacy_2012_1.domain.signals;

/** A numeric output pin, in a unit type. */
public class DoubleOutPin extends AOutPin implements IDoubleOutPin {
	static final long serialVersionUID = 1L;

	private final int d_unitType;

	public DoubleOutPin(ISignalSource source, String name, int unitType) {
		super(source, name);
		d_unitType = unitType;
	}

	@Override
	public int getUnitType() {
		return d_unitType;
	}

	@Override
	public boolean equals(Object o) {
		// The base test has already checked that o has this exact class, so the cast holds.
		return super.equals(o) && d_unitType == ((DoubleOutPin) o).d_unitType;
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + d_unitType;
	}
}
