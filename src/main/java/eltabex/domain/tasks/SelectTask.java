/*
 * Runs any child tasks and then sets the selection to a stored set of objects, saving the previous
 * selection so undo can restore it. When no objects are set, only the child tasks run.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.PyroMod;

import thunderheadeng.util.CompositeTask;

/**
 * Generic task for setting the selected objects.
 */
public class SelectTask extends CompositeTask<PyroMod> {
	/**
	 * Selection captured during run; undo clears it after restoring it.
	 */
	private List<Object> d_oldSel = null;
	private Collection<?> d_objs = null;

	public SelectTask(PyroMod pyroMod) {
		super(pyroMod);
	}
	
	public SelectTask(PyroMod pyroMod, Object o) {
		// Wraps the single object in a one-element list.
		this(pyroMod, Arrays.asList(o));
	}

	public SelectTask(PyroMod pyroMod, Collection<?> objs) {
		super(pyroMod);
		d_objs = new ArrayList<Object>(objs);
	}
	
	/**
	 * Set the objects to be selected once this task executes.
	 * @param objs
	 */
	public void setObjectsToSelect(Collection<?> objs) {
		// Unlike the constructor, this keeps the caller's collection itself, so changes the caller
		// makes before run are seen.
		d_objs = objs;
	}
	
	@Override
	public void undo() {
		pauseUpdates();
		if (d_objs != null) {
			// Undo restores the selection before undoing child tasks, the reverse of run's order.
			for (PyroMod mod : (Set<PyroMod>) (Set) getDomains())
				mod.getSelectionModel().setSelection(d_oldSel);
			d_oldSel = null;
		}

		super.undo();
		resumeUpdates();
	}
	
	@Override
	public void run() {
		pauseUpdates();
		// Child tasks run before selection, so objects they create can be selected.
		super.run();
		
		if (d_objs != null) {
			for (PyroMod pyroMod : (Set<PyroMod>) (Set) getDomains()) {
				d_oldSel = new ArrayList<Object>(pyroMod.getSelectionModel().getSelection());
				pyroMod.getSelectionModel().setSelection(d_objs);
			}
		}
		
		resumeUpdates();
	}
}
