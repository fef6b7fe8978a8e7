package eltabex.domain.signals;

import eltabex.domain.dependencies.SkipDep;
import eltabex.util.Util;

import thunderheadeng.util.theUtil;

/**
 * A logic output pin of a latchable source (e.g. the alarm of a measuring device).
 */
public class LogicOutPin implements ILogicOutPin, Cloneable {
	static final long serialVersionUID = 1L;

	@SkipDep
	private ISignalSource d_source;
	private final String d_name;

	public LogicOutPin(ILatchable source, String name) {
		d_source = source;
		d_name = name;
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

	/** @return true if the state stays on once the source trips. */
	public boolean latches() {
		return d_source instanceof ILatchable && ((ILatchable) d_source).latches(this);
	}

	@Override
	public Object clone(ISignalSource source) {
		try {
			LogicOutPin clone = (LogicOutPin) super.clone();
			clone.d_source = source;
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Pins are equal if they have the same class and name, and their sources have the same name. */
	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && d_name.equals(((LogicOutPin) o).d_name)
				&& theUtil.equal(Util.getName(d_source), Util.getName(((LogicOutPin) o).d_source));
	}

	@Override
	public int hashCode() {
		return d_name.hashCode();
	}

	@Override
	public String toString() {
		return d_source == null ? d_name : Util.getName(d_source) + ": " + d_name;
	}
}
