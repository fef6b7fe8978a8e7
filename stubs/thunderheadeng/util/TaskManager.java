// Stand-in for the vendor library class thunderheadeng.util.TaskManager (not available): written from its callers.
package thunderheadeng.util;

import java.util.ArrayDeque;
import java.util.Deque;

import thunderheadeng.gui.Mediator;

/**
 * Runs tasks on a mediator and keeps their undo and redo history.
 * A task that cannot be undone clears the history.
 */
public class TaskManager {
	private static class Entry {
		final Task task;
		final String desc;

		Entry(Task task, String desc) {
			this.task = task;
			this.desc = desc;
		}
	}

	private final Mediator d_mediator;
	private final Deque<Entry> d_undo = new ArrayDeque<>();
	private final Deque<Entry> d_redo = new ArrayDeque<>();

	public TaskManager(Mediator mediator) {
		d_mediator = mediator;
	}

	public void exec(Task task, String desc) {
		exec(task, desc, task.getEst());
	}

	/**
	 * Runs the task with updates paused, then records it for undo.
	 * 
	 * @param est
	 *            the caller's estimate of the work (informational).
	 */
	public void exec(Task task, String desc, int est) {
		d_mediator.pauseUpdates();
		try {
			task.run();
		} finally {
			d_mediator.resumeUpdates();
		}
		d_redo.clear();
		if (task.canUndo())
			d_undo.push(new Entry(task, desc));
		else
			d_undo.clear();
	}

	public boolean canUndo() {
		return !d_undo.isEmpty();
	}

	public boolean canRedo() {
		return !d_redo.isEmpty();
	}

	/** Description of the task {@link #undo()} would undo, or null. */
	public String getUndoDesc() {
		return d_undo.isEmpty() ? null : d_undo.peek().desc;
	}

	/** Description of the task {@link #redo()} would run again, or null. */
	public String getRedoDesc() {
		return d_redo.isEmpty() ? null : d_redo.peek().desc;
	}

	public void undo() {
		if (d_undo.isEmpty())
			return;
		Entry e = d_undo.pop();
		d_mediator.pauseUpdates();
		try {
			e.task.undo();
		} finally {
			d_mediator.resumeUpdates();
		}
		d_redo.push(e);
	}

	public void redo() {
		if (d_redo.isEmpty())
			return;
		Entry e = d_redo.pop();
		d_mediator.pauseUpdates();
		try {
			e.task.run();
		} finally {
			d_mediator.resumeUpdates();
		}
		d_undo.push(e);
	}

	/** Forgets the history, e.g. when another model is opened. */
	public void clear() {
		d_undo.clear();
		d_redo.clear();
	}
}
