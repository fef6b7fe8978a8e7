// Stand-in for the vendor library class thunderheadeng.util.AUndoableTask (not available): written from its callers.
package thunderheadeng.util;

/**
 * Base of tasks that can be undone.
 */
public abstract class AUndoableTask implements Task {
	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public int getEst() {
		return 1;
	}
}
