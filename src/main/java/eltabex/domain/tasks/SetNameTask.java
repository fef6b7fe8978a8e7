package eltabex.domain.tasks;

import eltabex.domain.INamed;

import thunderheadeng.util.AUndoableTask;

/**
 * Task for setting the name of an {@link INamed} instance.
 * Supports undo.
 */
public class SetNameTask extends AUndoableTask {
	private final INamed d_obj;
	private String d_name;
	
	public SetNameTask(INamed obj, String name) {
		d_obj = obj;
		d_name = name;
	}
	
	public void undo() {
		run();
	}
	
	public void run() {
		// Swaps the stored name with the current one, so run and undo toggle between them.
		String nextName = d_name;
		d_name = d_obj.getName();
		d_obj.setName(nextName);
	}
}
