package eltabex.legacy_2012_1.thunderheadeng.util;

/** A {@link Disposable} that frees its resources (dispose) when the last holder releases it. */
public abstract class DisposableObject implements Disposable {
	private int d_refs;

	@Override
	public synchronized void acquire() {
		d_refs++;
	}

	@Override
	public synchronized void release() {
		if (d_refs > 0 && --d_refs == 0)
			dispose();
	}

	/** Frees the resources held. */
	public abstract void dispose();
}
