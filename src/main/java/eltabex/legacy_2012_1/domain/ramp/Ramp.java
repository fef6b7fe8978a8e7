/*
 * Stores a ramp's rows, its input and the unit type of f, and converts itself to the current
 * model's Ramp through fromLegacy. When the input is a device signal, the ramp reports that
 * signal's source as a weak dependency. It also drops replacements of that source that lack a
 * matching numeric pin. It builds undoable tasks that rewire the ramp to the matching pin, or fall
 * back to the default input fixed at construction.
 */
package eltabex.legacy_2012_1.domain.ramp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;
import eltabex.legacy_2012_1.domain.signals.IDoubleOutPin;
import eltabex.legacy_2012_1.domain.signals.IOutPin;
import eltabex.legacy_2012_1.domain.signals.ISignalSource;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/** A table of values f over an input t (time, temperature or a device signal) of a 2012 model. */
public class Ramp implements Serializable, Cloneable, IDirectDependent, ILegacy_2012_1<eltabex.domain.ramp.Ramp> {
	static final long serialVersionUID = 1L;

	/** One row of the table. */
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

	public Ramp(List<Entry> entries, IRampInput input, int fUnitType) {
		// The entries are copied, so later changes to the caller's list do not reach the ramp;
		// getRecords hands out only a read-only view.
		d_entries = new ArrayList<Entry>(entries);
		d_input = input;
		// A signal input falls back to time, so losing the signal still leaves a valid input; any
		// other input is its own default.
		d_defInput = input instanceof SignalInput ? RampInputs.TIME : input;
		d_fUnitType = fUnitType;
	}

	public List<Entry> getRecords() {
		return Collections.unmodifiableList(d_entries);
	}

	public IRampInput getInput() {
		return d_input;
	}

	/** @return the input the ramp falls back to when its signal goes away. */
	public IRampInput getDefaultInput() {
		return d_defInput;
	}

	public Task taskSetInput(final IRampInput input) {
		// The input is captured when the task is built, not when it runs, so undo restores the
		// input of that moment.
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

	@Override
	public eltabex.domain.ramp.Ramp fromLegacy(LegacyDictionary_2012_1 dict) {
		List<eltabex.domain.ramp.Ramp.Entry> rows = new ArrayList<eltabex.domain.ramp.Ramp.Entry>();
		for (Entry e : d_entries)
			rows.add(new eltabex.domain.ramp.Ramp.Entry(e.t.fromLegacy(dict), e.f.fromLegacy(dict)));
		// For a SignalInput, toCurrent yields time when the converted source has no pin of that
		// name.
		return new eltabex.domain.ramp.Ramp(rows, d_input.toCurrent(dict), d_fUnitType);
	}

	private ISignalSource signalSource() {
		// Returns null for any non-signal input, and takeDepSnapshot then passes that null to the
		// list.
		return d_input instanceof SignalInput ? ((SignalInput) d_input).input.getSource() : null;
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		list.add(DLink.WEAK, signalSource());
	}

	/** A replacement of the signal's source must have a numeric output of the same name and unit type. */
	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		// A null old returns early even though signalSource is then null, so a ramp without a
		// signal never reaches findPin, whose cast needs a SignalInput.
		if (old == null || old != signalSource())
			return;
		for (Iterator<T> it = replacements.iterator(); it.hasNext();) {
			T r = it.next();
			// Null replacements are kept, and a non-null one is removed when it has no numeric pin
			// of the same name and unit type.
			if (r != null && findPin(r) == null)
				it.remove();
		}
	}

	private IDoubleOutPin findPin(Object src) {
		// The cast relies on both callers having checked that old is non-null and is the signal's
		// source, which makes d_input a SignalInput.
		IDoubleOutPin pin = ((SignalInput) d_input).input;
		if (src instanceof ISignalSource)
			for (IOutPin p : ((ISignalSource) src).getOutputPins())
				if (p instanceof IDoubleOutPin && p.getName().equals(pin.getName())
						&& ((IDoubleOutPin) p).getUnitType() == pin.getUnitType())
					return (IDoubleOutPin) p;
		return null;
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		if (old == null || old != signalSource())
			return EmptyTask.INSTANCE;
		IDoubleOutPin pin = findPin(repl);
		// A replacement without a matching pin, or a null repl, puts the ramp back on d_defInput.
		return taskSetInput(pin == null ? d_defInput : new SignalInput(pin));
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields only, so the clone shares the entries list and the input with
		// this ramp.
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Ramp))
			return false;
		Ramp r = (Ramp) o;
		// d_defInput is left out; hashCode also leaves out the input, which keeps it consistent
		// with equals.
		return d_entries.equals(r.d_entries) && d_input.equals(r.d_input) && d_fUnitType == r.d_fUnitType;
	}

	@Override
	public int hashCode() {
		return d_entries.hashCode() * 31 + d_fUnitType;
	}
}
