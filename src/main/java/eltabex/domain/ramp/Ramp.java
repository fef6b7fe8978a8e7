package eltabex.domain.ramp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A piecewise linear function (FDS RAMP): values F at points T of an input variable. A ramp whose input is a device
 * signal depends on that device.
 */
public class Ramp implements Serializable, Cloneable, IDirectDependent {
	static final long serialVersionUID = 1L;

	/** A point of the ramp. */
	public static class Entry implements Serializable {
		static final long serialVersionUID = 1L;

		public final UnitDouble t, f;

		public Entry(UnitDouble t, UnitDouble f) {
			this.t = t;
			this.f = f;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Entry && t.equals(((Entry) o).t) && f.equals(((Entry) o).f);
		}

		@Override
		public int hashCode() {
			return t.hashCode() * 31 + f.hashCode();
		}
	}

	private final List<Entry> d_entries;
	private IRampInput d_input;
	private final IRampInput d_defInput;
	private final int d_fUnitType;

	/**
	 * @param input
	 *            the input variable; unless it is a signal, it is also the input the ramp falls back to when a signal
	 *            it follows goes away.
	 * @param fUnitType
	 *            the unit kind of the values.
	 */
	public Ramp(List<Entry> entries, IRampInput input, int fUnitType) {
		d_entries = new ArrayList<>(entries);
		d_input = input;
		d_defInput = input instanceof SignalInput ? RampInputs.TIME : input;
		d_fUnitType = fUnitType;
	}

	/** @return the points, in order; not modifiable. */
	public List<Entry> getRecords() {
		return Collections.unmodifiableList(d_entries);
	}

	public IRampInput getInput() {
		return d_input;
	}

	public IRampInput getDefaultInput() {
		return d_defInput;
	}

	public int getTUnitType() {
		return d_input.getUnitType();
	}

	public int getFUnitType() {
		return d_fUnitType;
	}

	/** @return the undoable task that makes the ramp follow input. */
	public Task taskSetInput(final IRampInput input) {
		final IRampInput old = d_input;
		return new AUndoableTask() {
			@Override
			public void run() {
				d_input = input;
			}

			@Override
			public void undo() {
				d_input = old;
			}
		};
	}

	private ISignalSource signalSource() {
		return d_input instanceof SignalInput ? ((SignalInput) d_input).input.getSource() : null;
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		list.add(DLink.WEAK, signalSource());
	}

	/** A replacement for the followed device must offer a value of the same name and unit kind. */
	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		if (old == null || old != signalSource())
			return;
		for (Iterator<T> it = replacements.iterator(); it.hasNext();) {
			T r = it.next();
			if (r != null && findPin(r) == null)
				it.remove();
		}
	}

	private IDoubleOutPin findPin(Object src) {
		IDoubleOutPin pin = ((SignalInput) d_input).input;
		if (src instanceof ISignalSource)
			for (IOutPin p : ((ISignalSource) src).getOutputPins())
				if (p instanceof IDoubleOutPin && theUtil.equal(p.getName(), pin.getName())
						&& ((IDoubleOutPin) p).getUnitType() == pin.getUnitType())
					return (IDoubleOutPin) p;
		return null;
	}

	/** Follows the replacement's matching value, or the default input if there is none. */
	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		if (old == null || old != signalSource())
			return EmptyTask.INSTANCE;
		IDoubleOutPin pin = findPin(repl);
		return taskSetInput(pin == null ? d_defInput : new SignalInput(pin));
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return EmptyTask.INSTANCE;
	}

	@Override
	public Ramp clone() {
		try {
			return (Ramp) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Ramp))
			return false;
		Ramp r = (Ramp) o;
		return d_entries.equals(r.d_entries) && d_input.equals(r.d_input) && d_fUnitType == r.d_fUnitType;
	}

	@Override
	public int hashCode() {
		return d_entries.hashCode() * 31 + d_fUnitType;
	}
}
