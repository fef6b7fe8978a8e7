/*
 * Keeps the model's current Plot3D record and swaps it only through undoable tasks. Run installs
 * the replacement and undo puts old back, each through set, which fires a PL3DRecord event.
 */
package eltabex.legacy_2006_2.domain;

import java.io.Serializable;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.events.PyroDomainEvent;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;

import thunderheadeng.util.Task;

/** Holds the model's one Plot3D output record. */
public class PL3DManager extends ADomainObject<PyroMod> implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * The initial record has a null interval, so FDS's default is used.
	 */
	private PL3DRecord d_record = new PL3DRecord(null);

	public PL3DRecord getPL3DRecord() {
		return d_record;
	}

	/** @return the task that replaces the record old by replacement. */
	public Task taskRemove(final PL3DRecord old, final PL3DRecord replacement) {
		return new Task() {
			public void run() {
				set(replacement);
			}

			public void undo() {
				set(old);
			}

			public boolean canUndo() {
				return true;
			}

			public int getEst() {
				return 0;
			}
		};
	}

	private void set(PL3DRecord r) {
		d_record = r;
		fireDomainEvent(new PyroDomainEvent(this, PL3DRecord.class, 0));
	}
}
