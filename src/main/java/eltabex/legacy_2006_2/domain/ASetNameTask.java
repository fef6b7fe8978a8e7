/*
 * An undoable rename in which subclasses supply how the name is read and set. run saves the
 * current name before applying the new one.
 */
package eltabex.legacy_2006_2.domain;

import thunderheadeng.util.Task;

/** Renames an object; undo gives back the old name. */
public abstract class ASetNameTask implements Task {
	private final String d_name;
	private String d_old;

	protected ASetNameTask(String name) {
		d_name = name;
	}

	protected abstract void setName(String name);

	protected abstract String getName();

	@Override
	public void run() {
		// The old name must be read before setName runs. Calling undo before run sets the name to
		// null.
		d_old = getName();
		setName(d_name);
	}

	@Override
	public void undo() {
		setName(d_old);
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public int getEst() {
		return 0;
	}
}
