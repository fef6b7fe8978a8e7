package eltabex.domain.signals;

import eltabex.domain.dependencies.SkipDep;
import eltabex.util.Util;

import thunderheadeng.util.theUtil;

/**
 * An output pin carrying a value of a given unit kind.
 */
public class DoubleOutPin implements IDoubleOutPin, Cloneable {
	static final long serialVersionUID = 1L;

	@SkipDep
	private ISignalSource d_source;
	private final String d_name;
	private final int d_unitType;

	public DoubleOutPin(ISignalSource source, String name, int unitType) {
		d_source = source;
		d_name = name;
		d_unitType = unitType;
	}

	@Override
	public ISignalSource getSource() {
		return d_source;
	}

	@Override
	public void setSource(ISignalSource source) {
		d_source = source;
	}

	@Override
	public String getName() {
		return d_name;
	}

	@Override
	public int getUnitType() {
		return d_unitType;
	}

	@Override
	public Object clone(ISignalSource source) {
		try {
			DoubleOutPin clone = (DoubleOutPin) super.clone();
			clone.d_source = source;
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Pins are equal if they have the same class, name and unit kind, and their sources have the same name. */
	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && d_name.equals(((DoubleOutPin) o).d_name)
				&& d_unitType == ((DoubleOutPin) o).d_unitType
				&& theUtil.equal(Util.getName(d_source), Util.getName(((DoubleOutPin) o).d_source));
	}

	@Override
	public int hashCode() {
		return d_name.hashCode() * 31 + d_unitType;
	}

	@Override
	public String toString() {
		return d_source == null ? d_name : Util.getName(d_source) + ": " + d_name;
	}
}
