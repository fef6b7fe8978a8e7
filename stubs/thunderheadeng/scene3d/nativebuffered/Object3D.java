// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.Object3D (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

import thunderheadeng.io.nativexfer.INativeStream;

/**
 * A display whose data the renderer pulls through {@link #writeNativeData} after it was marked dirty. Without a
 * native renderer the stand-in only records the state: constructed, dirty (held back while updates are paused),
 * visible.
 */
public abstract class Object3D implements IDisplayable {
	private boolean d_constructed, d_dirty, d_visible = true;
	private int d_pauseCount;

	/** Called at the end of the subclass constructor: the object exists on the renderer's side. */
	protected void nativeConstructed(Class<?> cls) {
		d_constructed = true;
		markNativeDirty();
	}

	/** @return the class whose native counterpart draws this object */
	public Class<?> resolveNativeClass() {
		return getClass();
	}

	/** Writes the data the renderer draws from. */
	public abstract void writeNativeData(INativeStream s);

	/** The data changed: the renderer pulls it again (allowed before construction). */
	public void markNativeDirty() {
		d_dirty = true;
	}

	public void pauseUpdates() {
		d_pauseCount++;
	}

	public void resumeUpdates() {
		if (d_pauseCount > 0)
			d_pauseCount--;
	}

	public void setVisible(boolean visible) {
		d_visible = visible;
		markNativeDirty();
	}

	public boolean isVisible() {
		return d_visible;
	}

	@Override
	public void dispose() {
		d_constructed = false;
	}
}
