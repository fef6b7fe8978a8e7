// Stand-in for the vendor library interface thunderheadeng.scene3d.IDisplayMgr (not available): written from its callers.
package thunderheadeng.scene3d;

import java.util.Collection;

import javax.vecmath.Matrix4d;

/** Keeps the displays of objects of type T in a scene. */
public interface IDisplayMgr<T> {
	/** Creates the displays of the objects and puts them in the scene. */
	void addDisplays(Collection<? extends T> objs);

	/** Takes the displays of the objects out of the scene and releases them. */
	void removeDisplays(Collection<? extends T> objs);

	void updateDisplays(Collection<? extends T> objs);

	/** Puts the existing displays of the objects back in the scene. */
	void addToScene(Collection<? extends T> objs);

	/** Takes the displays of the objects out of the scene, keeping them. */
	void removeFromScene(Collection<? extends T> objs);

	void removeAll();

	/** Sets the transform applied to the whole scene (null for none). */
	void setTransform(Matrix4d xf);
}
