// Stand-in for the vendor library interface thunderheadeng.scene3d.nativebuffered.IDisplayable (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

/** Something drawn in a scene. */
public interface IDisplayable {
	/** Releases what the display holds; it is not used again. */
	void dispose();
}
