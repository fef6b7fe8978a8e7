// Stand-in for the vendor library class thunderheadeng.util.AOneTimeTask (not available): written from its callers.
package thunderheadeng.util;

/**
 * Base of tasks that cannot be undone. Running one through a {@link TaskManager} clears its undo history.
 */
public abstract class AOneTimeTask implements Task {
	@Override
	public final boolean canUndo() {
		return false;
	}

	@Override
	public void undo() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getEst() {
		return 1;
	}
}
