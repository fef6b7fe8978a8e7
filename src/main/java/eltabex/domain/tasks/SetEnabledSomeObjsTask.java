/*
 * Enables or disables a fixed list of objects and records each object's previous flag so undo can
 * restore it.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;

import thunderheadeng.util.Task;

public class SetEnabledSomeObjsTask implements Task {
	private final PyroMod d_mediator;
	/**
	 * Previous flags, stored in the same order as d_selectedObjs; set by run and cleared by undo.
	 */
	private boolean[] d_oldEnabled;
	private final boolean d_newEnabled;
	private final List<? extends IPyroObject> d_selectedObjs;
	
	public SetEnabledSomeObjsTask(PyroMod mediator, Collection<? extends IPyroObject> selectedObjs, boolean newEnabled) {
		d_mediator = mediator;
		d_newEnabled = newEnabled;
		// The list is copied once, which keeps the order fixed between run and undo.
		d_selectedObjs = new ArrayList<IPyroObject>(selectedObjs);
	}
	
	public boolean canUndo() {
		return true;
	}

	/**
	 * Expects run to have filled d_oldEnabled; the i-th stored flag goes back to the i-th object.
	 */
	public void undo() {
		d_mediator.pauseUpdates();
		int i=0;
		for (IPyroObject o : d_selectedObjs)
			o.setEnabled(d_oldEnabled[i++]);
		d_oldEnabled = null;
		d_mediator.resumeUpdates();
	}

	public int getEst() {
		return 0;
	}

	public void run() {
		d_mediator.pauseUpdates();
		// Objects are recorded before they are changed, so an object that already has the new
		// state still gets its own flag back on undo.
		d_oldEnabled = new boolean[d_selectedObjs.size()];
		
		int j=0;
		for (IPyroObject o : d_selectedObjs) {
			d_oldEnabled[j++] = o.isEnabled();
			o.setEnabled(d_newEnabled);
		}
		
		d_mediator.resumeUpdates();
	}
}
