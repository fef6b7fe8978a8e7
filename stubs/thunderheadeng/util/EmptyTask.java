// Stand-in for the vendor library class thunderheadeng.util.EmptyTask (not available): written from its callers.
package thunderheadeng.util;

/**
 * The task that does nothing; callers compare with {@link #INSTANCE} by reference.
 */
public final class EmptyTask implements Task {
	public static final EmptyTask INSTANCE = new EmptyTask();

	private EmptyTask() {
	}

	@Override
	public void run() {
	}

	@Override
	public void undo() {
	}

	@Override
	public boolean canUndo() {
		return true;
	}

	@Override
	public int getEst() {
		return 0;
	}
}
