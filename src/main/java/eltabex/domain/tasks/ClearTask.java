/*
 * Empties a composite while keeping a copy of its former members, so undo can restore them with
 * addAll; updates are paused around each change.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.List;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.AUndoableTask;

/**
 * An undoable task which deletes every object from a composite object via clear().
 * 
 */
public class ClearTask<T extends IPyroObject> extends AUndoableTask {
	private final Composite<T> d_group;	
	private List<T> d_removed;
	
	public ClearTask(Composite<T> group) {
		d_group = group;
		d_removed = null;
	}
	
	@Override
	public void undo() {
		d_group.pauseUpdates();
		d_group.addAll(d_removed);
		d_removed = null;
		d_group.resumeUpdates();
	}
	
	@Override
	public void run() {
		d_group.pauseUpdates();
		// The copy is taken before clear so undo still has the members; run must come before undo,
		// which reads this list.
		d_removed = new ArrayList<T>(d_group.getMembers());
		d_group.clear();
		d_group.resumeUpdates();
	}
}
