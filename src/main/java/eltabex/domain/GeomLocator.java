package eltabex.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import eltabex.PyroMod;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.scene3d.picking.IPickable;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;
import thunderheadeng.util.IEventRecord;
import thunderheadeng.util.LinkedIdentityHashMap;
import thunderheadeng.util.LinkedIdentityHashSet;

/**
 * The model's index of pickable objects, searched by bounds: the model's objects with geometry (but the meshes,
 * which the view picks through their grid snappers), kept up to date from the model's events, and the pickables
 * the view adds (grid snappers, manipulator handles). Bounds are taken again for objects added or updated when the
 * next search runs.
 */
public class GeomLocator implements IEventObserver {
	private final Map<IPickable, AABox> d_bounds = new LinkedIdentityHashMap<>();
	private final Collection<IPickable> d_dirty = new LinkedIdentityHashSet<>();

	/** Indexes the model's objects and follows its events. */
	public GeomLocator(PyroMod mod) {
		for (IPyroGeomSrc g : mod.getAllGeom())
			if (!(g instanceof Grid))
				add(g);
		mod.getEvents().addObserver(this);
	}

	public void add(IPickable p) {
		d_dirty.add(p);
	}

	public void remove(IPickable p) {
		d_dirty.remove(p);
		d_bounds.remove(p);
	}

	/** The object changed: its bounds are taken again. */
	public void update(IPickable p) {
		d_dirty.add(p);
	}

	@Override
	public void update(Events events) {
		IEventRecord<IPyroGeomSrc> rec = events.getEvents(IPyroGeomSrc.class, Grid.class);
		for (IPyroGeomSrc g : rec.getRemovedObjs())
			remove(g);
		d_dirty.addAll(rec.getAddedObjs());
		for (IPyroGeomSrc g : rec.getChangedNotOfType(PyroMod.EVT_SEL, PyroMod.EVT_VISIBILITY_CHANGED))
			if (d_bounds.containsKey(g))
				d_dirty.add(g);
	}

	/**
	 * @return the indexed objects whose bounds pass the test; hidden objects only if showHidden
	 */
	public List<IPickable> find(ITest<AABox> test, boolean showHidden) {
		for (IPickable p : d_dirty)
			d_bounds.put(p, p.getBounds());
		d_dirty.clear();
		List<IPickable> found = new ArrayList<>();
		for (Map.Entry<IPickable, AABox> e : d_bounds.entrySet()) {
			IPickable p = e.getKey();
			if ((showHidden || !(p instanceof IDisplayableGeomSrc) || ((IDisplayableGeomSrc) p).isVisible())
					&& test.test(e.getValue()).positive)
				found.add(p);
		}
		return found;
	}
}
