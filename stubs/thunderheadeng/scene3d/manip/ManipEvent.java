// Stand-in for the vendor library class thunderheadeng.scene3d.manip.ManipEvent (not available): written from its callers.
package thunderheadeng.scene3d.manip;

import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.objs.IGeom;

/** A change of a {@link ManipMgr}: a drag started or ended, the handles changed, or the active handle changed. */
public class ManipEvent {
	public enum Type {
		MANIP_STARTED, HANDLES_MODIFIED, ACTIVE_HANDLE_CHANGED, MANIP_ENDED
	}

	private final Type d_type;
	private final IHandle d_oldHandle;
	private final boolean d_committed;
	private final IGeom d_newGeom;

	public ManipEvent(Type type, IHandle oldHandle, boolean committed, IGeom newGeom) {
		d_type = type;
		d_oldHandle = oldHandle;
		d_committed = committed;
		d_newGeom = newGeom;
	}

	public Type getType() {
		return d_type;
	}

	/** @return the handle that was active before an ACTIVE_HANDLE_CHANGED, or null */
	public IHandle getOldHandle() {
		return d_oldHandle;
	}

	/** @return for MANIP_ENDED, whether the drag changed the geometry and is to be kept */
	public boolean isCommitted() {
		return d_committed;
	}

	/** @return for MANIP_ENDED, the geometry the drag made, or null */
	public IGeom getNewGeom() {
		return d_newGeom;
	}
}
