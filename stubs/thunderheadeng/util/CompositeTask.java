// Vendor library class thunderheadeng.util.CompositeTask, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.util;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import thunderheadeng.gui.Mediator;

/**
 * Composite Task holds a list of tasks. If user really wants to separate
 * collections of tasks out from one another, then they must explicitly create a
 * DoTask containing each one, then put those tasks in a CompositeTask.
 *
 * 
 * Extensions should hook into protected queue beginRuntimeTasks and endRuntimeTasks methods.
 */
public class CompositeTask<T extends Mediator> implements Task {

	private static final int STATE_PREDETERMINEDTASKS = 0;
	private static final int STATE_FIRSTRUNTIMETASKS = 1;
	private static final int STATE_LASTRUNTIMETASKS = 2;
	private static final int STATE_TASKADDINGCOMPLETE = 3;

	private int d_state = STATE_PREDETERMINEDTASKS;
	private List<Task> d_currentAddTasks;

	private List<Task> d_predeterminedTasks;
	private List<Task> d_firstRuntimeTasks;
	private List<Task> d_lastRuntimeTasks;

	private final Set<T> d_mediators;
	
	// begin run time tasks. allows a subclass to add runtime tasks based on
	// dynamic info from the time the task runs.
	protected void queueBeginRuntimeTasks() {
	}

	// end run time tasks.
	protected void queueEndRuntimeTasks() {
	}
	
	/**
	 * Helper constructor to pass a composite task a single domain.
	 * @param mediator
	 */
	public CompositeTask(T mediator) {
	    this(mediator != null ? java.util.Collections.singleton(mediator) : new IdentityHashSet<T>());
	}
	

	/**
	 * Creates a CompositeTask.
	 * 
	 * @param domains
	 *            The domains this composite task applies to.
	 */
	public CompositeTask(Set<T> domains) {
		d_mediators = new IdentityHashSet<T>(domains);
	}

	/**
	 * Get Task domains.
	 * 
	 * @return The set of domains this applies to.
	 */
	public final Set<T> getDomains() {
		return d_mediators;
	}

	/**
	 * Adds a Task.
	 * 
	 * @param t
	 *            task to be added.
	 */
	public void addTask(final Task t) {
		// it would have to be in a null task...
		if (t == EmptyTask.INSTANCE) {
			return;
		}

		assert d_predeterminedTasks == null || d_firstRuntimeTasks == null
				|| d_lastRuntimeTasks == null;

		if (t == null) {
			return;
		}

		getCurrentTasks().add(t);
	}

	private List<Task> getCurrentTasks() {
		switch (d_state) {
		case STATE_FIRSTRUNTIMETASKS:
			if (d_firstRuntimeTasks == null) {
				d_firstRuntimeTasks = new ArrayList<Task>();
			}
			return d_firstRuntimeTasks;
		case STATE_LASTRUNTIMETASKS:
			if (d_lastRuntimeTasks == null) {
				d_lastRuntimeTasks = new ArrayList<Task>();
			}
			return d_lastRuntimeTasks;
		case STATE_PREDETERMINEDTASKS:
			if (d_predeterminedTasks == null) {
				d_predeterminedTasks = new ArrayList<Task>();
			}
			return d_predeterminedTasks;
		default:
			assert false;
			return null;
		}
	}

	/**
	 * Returns true if all of the contained tasks can be undone.
	 * 
	 * @return If the contained tasks can be undone
	 */
	public boolean canUndo() {
		if (canUndoList(d_predeterminedTasks) && canUndoList(d_firstRuntimeTasks) && canUndoList(d_lastRuntimeTasks))
			return true;
		else
			return false;
	}

	private boolean canUndoList(List<Task> list) {
		if (list == null)
			return true;
		for (Task t : list) {
			if (!t.canUndo())
				return false;
		}
		return true;
	}

	/**
	 * Get Est.
	 * 
	 * @return The largest estimate among the contained task lists.
	 */
	public int getEst() {
		int maxEst = 0;
		int predeterminedEst = getListEst(d_predeterminedTasks);
		int firstRuntimeEst = getListEst(d_firstRuntimeTasks);
		int lastRuntimeEst = getListEst(d_lastRuntimeTasks);
		
		if (predeterminedEst > maxEst) {
			maxEst = predeterminedEst;
		}
		if (firstRuntimeEst > maxEst) {
			maxEst = firstRuntimeEst;
		}
		if (lastRuntimeEst > maxEst) {
			maxEst = lastRuntimeEst;
		}
		return maxEst;
	}

	/**
	 * Gets the est of the given list. 
	 * @param list list to get est of.
	 * @return max est of all the tasks.
	 */
	public int getListEst(List<Task> list) {
		int maxEst = 0;
		if (list == null) {
			return maxEst;
		}

		for (Task t : list) {
			if (t.getEst() > maxEst) {
				maxEst = t.getEst();
			}
		}
		return maxEst;
	}

	/**
	 * Undoes all contained tasks.
	 */
	public void undo() {
		pauseUpdates();
		undoList(d_lastRuntimeTasks);
		undoList(d_predeterminedTasks);
		undoList(d_firstRuntimeTasks);
		resumeUpdates();
	}

	private void undoList(List<Task> list) {
		if (list == null) {
			return;
		}
		
		// undo in the opposite order we run
		final ListIterator<Task> it = list.listIterator(list.size());
		while (it.hasPrevious()) {
			final Task t = it.previous();
			t.undo();
		}
	}

	/**
	 * run.
	 */
	public void run() {
		// this item wraps its inner subtasks in its mediators pause and
		// resume things.
		// so assume that we're not currently paused.
		pauseUpdates();

		// only let queue first and last runtime tasks if its first
		// run, as people using a composite task will generally do this,
		// and then cache the composites for reruns later
		// where in fact they would queue them in multiple times.
		if (d_state != STATE_TASKADDINGCOMPLETE) {
			d_state = STATE_FIRSTRUNTIMETASKS;
			queueBeginRuntimeTasks();
			d_state = STATE_LASTRUNTIMETASKS;
			queueEndRuntimeTasks();
			d_state = STATE_TASKADDINGCOMPLETE;
		}
		
		// From this point on addTask will throw an exception.
		// and queueBeginRuntimeTasks will not run again.
		runList(d_firstRuntimeTasks);
		runList(d_predeterminedTasks);
		runList(d_lastRuntimeTasks);

		resumeUpdates();
	}

	private void runList(List<Task> list) {
		if (list == null) {
			return;
		}
		
		for (Task t : list) {
			t.run();
		}
	}

	/**
	 * set updates for this mediator.
	 * 
	 * @param updateGUI
	 *            false if the views need not be refreshed when updates resume.
	 */
	protected void pauseUpdates(boolean updateGUI) {
		for (Mediator me : d_mediators) {
			me.pauseUpdates(updateGUI);
		}
	}

	/**
	 * sets updates to be paused for this mediator.
	 */
	protected void pauseUpdates() {
		for (Mediator me : d_mediators) {
			me.pauseUpdates();
		}
	}

	/**
	 * resumes paused updates on this mediator.
	 */
	protected void resumeUpdates() {
		for (Mediator me : d_mediators) {
			me.resumeUpdates();
		}
	}

}
