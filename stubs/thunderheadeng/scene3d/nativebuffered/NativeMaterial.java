// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.NativeMaterial (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

/** The renderer's material made from an object of the program (e.g. a surface). */
public class NativeMaterial {
	private final Object d_obj;

	public NativeMaterial(Object obj) {
		d_obj = obj;
	}

	/** @return the object the material shows */
	public Object getObject() {
		return d_obj;
	}
}
