// Stand-in for the vendor library class thunderheadeng.util.ATask (not available): written from its callers.
package thunderheadeng.util;

/**
 * Base of tasks whose undoability is given at construction.
 */
public abstract class ATask implements Task {
	private final boolean d_canUndo;

	public ATask(boolean canUndo) {
		d_canUndo = canUndo;
	}

	@Override
	public boolean canUndo() {
		return d_canUndo;
	}

	@Override
	public int getEst() {
		return 1;
	}
}
