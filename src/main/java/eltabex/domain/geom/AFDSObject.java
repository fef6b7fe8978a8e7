/*
 * Supplies shared state and behaviour for model objects: a bit-flag word for visibility, an
 * evacuation setting that names a mesh, a face-colour list and a logic input pin. Setters fire
 * changedEvt only when a value really changes. The evacuation mesh is the only dependency reported
 * to the dependency system, and replacing it goes through a task that calls setEvac, so the change
 * event follows the normal path. Picking methods first ask the filter, then pass the work to the
 * object's geometry.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.util.LWArray;
import eltabex.util.Util;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/**
 * Abstract base class for most {@link FDSObject}s.
 */
public abstract class AFDSObject extends NamedPyroObject implements FDSObject, IDirectDependent {
	static final long serialVersionUID = 1L;
	/** Visibility flag. */
	protected static final int FLAG_VIS = 0x1 << 31;
	/** Selection-changed event coming. */
	@Deprecated
	protected static final int FLAG_SEL = 0x1 << 30;
	/** Default flags. */
	protected static final int DEF_FLAGS = FLAG_VIS;

	/**
	 * Bound to this object when it is created; clone gives the copy its own pin rather than the
	 * original's.
	 */
	private OneLogicInPin d_inPin = new OneLogicInPin(this);
	/** Colors-list. */
	private Object d_colors = null;
	/** Evacuation properties. */
	private EvacProps d_evac = EvacProps.DEFAULT;
	/** Visibility and selection flags. */
	private int d_flags = DEF_FLAGS;

	/**
	 * Creates the object with the given name.
	 * 
	 * @param name
	 */
	public AFDSObject(String name) {
		super(name);
	}

	@Override
	public boolean equals(Object o) {
		return o == this;
	}

	@SuppressWarnings("unused")
	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
		// Restores the serialized fields first, then clears FLAG_SEL, so a stored selection bit
		// does not survive loading.
		is.defaultReadObject();
		// remove old selection-state
		d_flags = d_flags & ~FLAG_SEL;
	}

	@Override
	public Object clone() {
		AFDSObject clone = (AFDSObject) super.clone();
		// super.clone copies the pin reference, so it is replaced with a pin cloned for the new
		// object to keep the two objects' inputs apart.
		clone.d_inPin = (OneLogicInPin) d_inPin.clone(clone);
		return clone;
	}

	@Override
	public void setGeom(IGeom geom) {
		setGeom(geom, false);
	}

	@Override
	protected boolean registerProximity() {
		return true;
	}

	protected boolean testFlags(int flags) {
		// True only when every requested bit is set; with FLAG_VIS|FLAG_SEL both must be present.
		return (d_flags & flags) == flags;
	}

	/**
	 * @param flags
	 *            {@link #FLAG_VIS},{@link #FLAG_SEL} etc.
	 * @param add
	 *            determines if to add/remove the flags.
	 */
	protected void setFlags(int flags, boolean add, Object... changedParam) {
		int saved = d_flags;
		if (add) {
			d_flags = d_flags | flags;
		} else {
			d_flags = d_flags & ~flags;
		}
		// Comparing with the saved word suppresses redundant events: setVisible(true) on an
		// already visible object fires nothing.
		if (d_flags != saved)
			changedEvt(changedParam);
	}

	protected int getSetFlags() {
		return d_flags;
	}

	@Override
	public void setEvac(EvacProps evac) {
		// No event fires when the new props equal the current ones; a null argument throws here.
		if (evac.equals(d_evac))
			return;
		d_evac = evac;
		changedEvt();
	}

	@Override
	public EvacProps getEvac() {
		return d_evac;
	}

	@Override
	public void setColors(Color... colors) {
		d_colors = LWArray.newArray(colors);
		changedEvt();
	}

	@Override
	public Color[] getColors() {
		Color[] cs = LWArray.toArray(d_colors, Color.class);
		// An empty list still yields one element, a single null, so callers can read slot 0
		// without a length check.
		return cs.length == 0 ? new Color[] { null } : cs;
	}

	@Override
	public void setVisible(boolean visible) {
		// Visibility is the FLAG_VIS bit; the event carries PyroMod.EVT_VISIBILITY_CHANGED as its
		// parameter.
		setFlags(FLAG_VIS, visible, PyroMod.EVT_VISIBILITY_CHANGED);
	}

	@Override
	public boolean isVisible() {
		return testFlags(FLAG_VIS);
	}

	@Override
	public IInPin getInputPin() {
		return d_inPin;
	}

	@Override
	public void takeDepSnapshot(DepList dl) {
		// evacuation-grid
		dl.add(DLink.WEAK, d_evac.mesh);
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T replaced, Set<T> replacements) {
		// When a Grid is being replaced, every candidate that is not a Grid is removed, because
		// the evacuation mesh must be a grid.
		if (replaced instanceof Grid) {
			Util.removeAllNotOfType(replacements, Grid.class);
		}
	}

	@Override
	public Task taskReplaceDep(IPyroObject toReplace, IPyroObject replaced) {
		// Only the evacuation mesh is a dependency, so any other object yields the empty task.
		if (toReplace != d_evac.mesh)
			return EmptyTask.INSTANCE;
		return new AReplaceRefTask<Grid>(toReplace, replaced) {
			@Override
			protected void set(Grid grid) {
				// Keeps the current evacuation setting and swaps in the new grid; going through
				// setEvac fires the change event.
				setEvac(EvacProps.get(d_evac.evacuation, grid));
			}
		};
	}

	@Override
	public Task taskUpdateDep(IPyroObject changedObj, Collection<Object> someHint) {
		// evac-mesh only in replace and deletion
		return EmptyTask.INSTANCE;
	}

	@Override
	public AABox getBounds() {
		// Fills a fresh box from the geometry, so each call returns a new AABox.
		return getGeom().getBoundingBox(new AABox());
	}

	public void getAll(IBoxCollector primCollector, IIsectFilter filter) {
		// Adds the whole object without any spatial test, as long as the filter accepts it.
		if (filter.acceptPickObject(this))
			primCollector.add(this);
	}

	@Override
	public void pickBox(IBoxCollector primCollector, IIsectFilter filter, ConvexHull hull) {
		if (!filter.acceptPickObject(this))
			return;
		// The hull test is delegated to the geometry, with this object passed along.
		if (getGeom().intersectsBox(this, filter, hull))
			primCollector.add(this);
	}

	@Override
	public void pickPoints(IIsectCollector isectCollector, IIsectFilter filter, Point3d orig, Point3d end, Vector3d dir,
			ITest<AABox> ignorePrim) {
		if (!filter.acceptPickObject(this))
			return;
		// Hits are reported by the geometry, which receives this object, the ray from orig to end
		// along dir, and the ignore test.
		getGeom().pickPoints(isectCollector, filter, this, orig, end, dir, ignorePrim);
	}
}
