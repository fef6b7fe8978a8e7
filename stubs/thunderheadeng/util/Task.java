// Stand-in for the vendor library class thunderheadeng.util.Task (not available): written from its callers.
package thunderheadeng.util;

/**
 * A unit of work on a model, run through a {@link TaskManager} so that it can be undone.
 */
public interface Task {
	void run();

	void undo();

	boolean canUndo();

	/** Estimate of the work the task does (0 = trivial). */
	int getEst();
}
