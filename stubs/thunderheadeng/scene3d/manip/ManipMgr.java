// Stand-in for the vendor library class thunderheadeng.scene3d.manip.ManipMgr (not available): written from its callers.
package thunderheadeng.scene3d.manip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Point3d;

import thunderheadeng.geometry.IMutableGeomSrc;
import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.picking.ISnapConstraint;

/**
 * Edits the geometry of one object (the source) by dragging the handles its geometry makes: {@link #begin},
 * {@link #drag} for each mouse position, {@link #end}. Listeners are told of each step; the edited geometry is
 * handed to them when the drag ends, the source itself is not changed here.
 */
public class ManipMgr {
	private final List<IManipListener> d_listeners = new ArrayList<>();
	private IMutableGeomSrc d_src;
	private List<IHandle> d_handles = Collections.emptyList();
	private IHandle d_active;
	private IGeom d_newGeom;

	/** @return whether the object's geometry has handles */
	public static boolean canManipulate(IMutableGeomSrc src) {
		return src != null && src.getGeom() != null && !src.getGeom().generateManipHandles().isEmpty();
	}

	public void addListener(IManipListener l) {
		d_listeners.add(l);
	}

	/** Makes src (or none) the object edited, ending a drag in progress without keeping it. */
	public void setSource(IMutableGeomSrc src) {
		if (src == d_src)
			return;
		if (d_active != null)
			end(false);
		d_src = src;
		updateHandles();
	}

	/** The source's geometry changed: its handles are made again (unless a drag is in progress). */
	public void updateSource(IMutableGeomSrc src) {
		if (src == d_src && d_active == null)
			updateHandles();
	}

	private void updateHandles() {
		d_handles = d_src == null || !canManipulate(d_src) ? Collections.<IHandle> emptyList()
				: new ArrayList<IHandle>(d_src.getGeom().generateManipHandles());
		fire(new ManipEvent(ManipEvent.Type.HANDLES_MODIFIED, null, false, null));
	}

	public IMutableGeomSrc getCurrentManipObj() {
		return d_src;
	}

	public Collection<IHandle> getCurrentHandles() {
		return Collections.unmodifiableList(d_handles);
	}

	/** @return the handle being dragged, or null */
	public IHandle getSelectedHandle() {
		return d_active;
	}

	/** Starts dragging the handle from the point p, with the constraint the handle gave for p (or null). */
	public void begin(IHandle handle, Point3d p, ISnapConstraint constraint) {
		IHandle old = d_active;
		d_active = handle;
		d_newGeom = null;
		handle.begin(p, constraint);
		fire(new ManipEvent(ManipEvent.Type.ACTIVE_HANDLE_CHANGED, old, false, null));
		fire(new ManipEvent(ManipEvent.Type.MANIP_STARTED, null, false, null));
	}

	/** Moves the dragged handle to p; a position the handle rejects is skipped. */
	public void drag(Point3d p) {
		if (d_active == null)
			return;
		try {
			Object g = d_active.modify(p);
			if (g instanceof IGeom)
				d_newGeom = (IGeom) g;
		} catch (Exception e) {
			return;
		}
		fire(new ManipEvent(ManipEvent.Type.HANDLES_MODIFIED, null, false, null));
	}

	/** Ends the drag; it is committed if asked and the handle was moved. */
	public void end(boolean commit) {
		if (d_active == null)
			return;
		IHandle old = d_active;
		Object g = old.end();
		boolean moved = d_newGeom != null;
		IGeom geom = g instanceof IGeom ? (IGeom) g : d_newGeom;
		d_active = null;
		d_newGeom = null;
		fire(new ManipEvent(ManipEvent.Type.MANIP_ENDED, null, commit && moved && geom != null, geom));
		fire(new ManipEvent(ManipEvent.Type.ACTIVE_HANDLE_CHANGED, old, false, null));
	}

	private void fire(ManipEvent e) {
		for (IManipListener l : new ArrayList<>(d_listeners))
			l.manipChanged(e);
	}
}
