// Stand-in for the vendor library class thunderheadeng.io.nativexfer.Native (not available): written from its callers.
package thunderheadeng.io.nativexfer;

import thunderheadeng.scene3d.nativebuffered.Object3D;

/** Calls into the native renderer. */
public class Native {
	public static final Native manager = new Native();

	/**
	 * Runs the method numbered method of the native counterpart (of class cls) of obj with the arguments. Without a
	 * native renderer the object's data is sent again instead, which carries the same state.
	 */
	public void execMethod(Class<?> cls, Object obj, int method, Object[] args) {
		if (obj instanceof Object3D)
			((Object3D) obj).markNativeDirty();
	}
}
