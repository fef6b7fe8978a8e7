/*
 * Holds its owner's single logic connection, or null. Every change goes through set, which fires
 * the owner's changed event only when the pin really differs. As a dependent it keeps a weak link
 * to the connected pin's source. When that source is replaced, it keeps only replacements that
 * offer a logic pin of the same name, and its task reconnects to that pin or, failing one,
 * disconnects. clone copies the connection and takes a new owner.
 */
package eltabex.domain.signals;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.SkipDep;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * An input pin connected to at most one logic output pin (the device or control that activates its owner, FDS
 * DEVC_ID/CTRL_ID).
 */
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
	public List<ILogicOutPin> getConnections() {
		// Both returned lists are immutable, as the interface requires.
		return d_conn == null ? Collections.<ILogicOutPin> emptyList() : Collections.singletonList(d_conn);
	}

	/**
	 * Connects the pin to a logic output, replacing the present connection.
	 */
	@Override
	public void connect(IOutPin pin) {
		// null also fails this test and throws; use disconnectAll to clear the connection.
		if (!(pin instanceof ILogicOutPin))
			throw new IllegalArgumentException("not a logic pin: " + pin);
		set((ILogicOutPin) pin);
	}

	@Override
	public void disconnect(IOutPin pin) {
		// The pin is compared by identity, so an equal but distinct pin does not disconnect.
		if (d_conn == pin)
			set(null);
	}

	@Override
	public void disconnectAll() {
		set(null);
	}

	private void set(ILogicOutPin pin) {
		// A no-op change returns here, so no changed event fires.
		if (pin == d_conn)
			return;
		d_conn = pin;
		if (d_owner != null)
			d_owner.changedEvt();
	}

	@Override
	public Object clone(ISignalSink owner) {
		try {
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

	/** A replacement for the connected source must offer a logic pin of the same name. */
	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		if (d_conn == null || d_conn.getSource() != old)
			return;
		for (Iterator<T> it = replacements.iterator(); it.hasNext();) {
			T r = it.next();
			// A null replacement, which stands for deletion, is always kept. findPin may use
			// d_conn here because the check above made it non-null.
			if (r != null && findPin(r) == null)
				it.remove();
		}
	}

	private ILogicOutPin findPin(Object src) {
		if (src instanceof ISignalSource)
			for (IOutPin p : ((ISignalSource) src).getOutputPins())
				if (p instanceof ILogicOutPin && theUtil.equal(p.getName(), d_conn.getName()))
					return (ILogicOutPin) p;
		return null;
	}

	/** Connects to the replacement's pin of the same name, or disconnects if there is none. */
	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		if (d_conn == null || d_conn.getSource() != old)
			return EmptyTask.INSTANCE;
		// Both pins are captured now, so undo restores the exact old pin. newPin is null when repl
		// is null or has no logic pin of that name, and run then disconnects.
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
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return EmptyTask.INSTANCE;
	}

	@Override
	public boolean equals(Object o) {
		// Only the connection is compared, never the owner; hashCode follows the same rule.
		return o instanceof OneLogicInPin && theUtil.equal(d_conn, ((OneLogicInPin) o).d_conn);
	}

	@Override
	public int hashCode() {
		return theUtil.hashCode(d_conn);
	}
}
