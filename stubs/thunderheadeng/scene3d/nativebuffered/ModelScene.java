// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.ModelScene (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

import java.util.Collection;
import java.util.Set;

import javax.vecmath.Matrix4d;

import thunderheadeng.util.LinkedIdentityHashSet;

/**
 * The displays drawn in a view, and the transform applied to all of them (a preview of a move, or none). The
 * stand-in keeps what would be drawn.
 */
public class ModelScene {
	private final View d_view;
	private final Set<IDisplayable> d_objects = new LinkedIdentityHashSet<>();
	private final Set<IDisplayable> d_renderables = new LinkedIdentityHashSet<>();
	private Matrix4d d_xform;

	public ModelScene(View view) {
		d_view = view;
	}

	public Camera getCamera() {
		return d_view.getCamera();
	}

	public void addObjects(Collection<? extends IDisplayable> objs) {
		d_objects.addAll(objs);
	}

	public void removeObjects(Collection<? extends IDisplayable> objs) {
		d_objects.removeAll(objs);
	}

	/** Adds objects that draw others themselves (e.g. a renderer of all meshes). */
	public void addRenderableObjects(Collection<? extends IDisplayable> objs) {
		d_renderables.addAll(objs);
	}

	/** @param xform the transform of the whole scene, or null for none */
	public void setTransform(Matrix4d xform) {
		d_xform = xform == null ? null : new Matrix4d(xform);
	}
}
