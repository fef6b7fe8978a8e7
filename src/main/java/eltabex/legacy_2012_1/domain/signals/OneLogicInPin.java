/*
 * Input pin of a signal sink, holding at most one connection to a logic output pin. Every change
 * to the connection goes through set, which skips no-ops and notifies the owner. For dependency
 * tracking, it reports the connected pin's source as a weak link. It keeps only replacement
 * sources that have a logic pin of the same name, and builds undoable tasks that reconnect to that
 * pin.
 */
package eltabex.legacy_2012_1.domain.signals;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.SkipDep;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/** An input connected to at most one logic output. */
public class OneLogicInPin implements IInPin, Cloneable {
	static final long serialVersionUID = 1L;

	@SkipDep
	private ISignalSink d_owner;
	private ILogicOutPin d_conn;

	public OneLogicInPin(ISignalSink owner) {
		d_owner = owner;
	}

	@Override
	public ISignalSink getOwner() {
		return d_owner;
	}

	@Override
	public Set<ILogicOutPin> getConnections() {
		// Returns a read-only empty or singleton set.
		return d_conn == null ? Collections.<ILogicOutPin> emptySet() : Collections.singleton(d_conn);
	}

	/** Connects the pin, replacing the connection there was. */
	@Override
	public void connect(IOutPin pin) {
		// A non-logic pin, or null, is rejected with an exception rather than ignored.
		if (!(pin instanceof ILogicOutPin))
			throw new IllegalArgumentException(String.valueOf(pin));
		set((ILogicOutPin) pin);
	}

	@Override
	public void disconnect(IOutPin pin) {
		// The comparison is by identity, so an equal but distinct pin leaves the connection in
		// place.
		if (d_conn == pin)
			set(null);
	}

	private void set(ILogicOutPin pin) {
		// Connecting the same pin again fires no change event.
		if (pin == d_conn)
			return;
		d_conn = pin;
		// A pin without an owner still changes its connection, only without an event.
		if (d_owner != null)
			d_owner.changedEvt();
	}

	@Override
	public Object clone(ISignalSink owner) {
		try {
			// Object.clone keeps the same connected pin object, so only the owner differs.
			OneLogicInPin clone = (OneLogicInPin) super.clone();
			clone.d_owner = owner;
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		if (d_conn != null)
			list.add(DLink.WEAK, d_conn.getSource());
	}

	/** A replacement of the connected source must have a logic output of the same name. */
	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		// Filters only when old is the connected source; with no connection nothing is removed.
		if (d_conn == null || d_conn.getSource() != old)
			return;
		for (Iterator<T> it = replacements.iterator(); it.hasNext();) {
			T r = it.next();
			// Null replacements are kept, and a non-null one is removed when it has no logic pin
			// of the connected pin's name.
			if (r != null && findPin(r) == null)
				it.remove();
		}
	}

	private ILogicOutPin findPin(Object src) {
		// The first logic pin with an equal name wins; d_conn must be non-null here, which both
		// callers check.
		if (src instanceof ISignalSource)
			for (IOutPin p : ((ISignalSource) src).getOutputPins())
				if (p instanceof ILogicOutPin && theUtil.equal(p.getName(), d_conn.getName()))
					return (ILogicOutPin) p;
		return null;
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		if (d_conn == null || d_conn.getSource() != old)
			return EmptyTask.INSTANCE;
		// Both pins are captured now. If repl has no matching pin, newPin is null and running the
		// task disconnects the input, while undo reconnects oldPin.
		final ILogicOutPin oldPin = d_conn, newPin = findPin(repl);
		return new AUndoableTask() {
			@Override
			public void run() {
				set(newPin);
			}

			@Override
			public void undo() {
				set(oldPin);
			}
		};
	}

	@Override
	public boolean equals(Object o) {
		// Only the connected pins are compared; the owner does not count.
		return o instanceof OneLogicInPin && theUtil.equal(d_conn, ((OneLogicInPin) o).d_conn);
	}

	@Override
	public int hashCode() {
		return theUtil.hashCode(d_conn);
	}
}
