// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.SceneRenderOptions (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

/** The drawing options of one view, handed to the renderer with the displays (opaque to the program). */
public class SceneRenderOptions {
}
