/*
 * Provides the shared state and behavior of model objects: a flag bitmask for visibility, a color
 * list, evacuation settings and one logic input pin. Flag and evacuation setters call changedEvt
 * only when the stored value actually changes, while setColors calls it on every call. The
 * evacuation mesh takes part in dependency handling: takeDepSnapshot records it as a weak link,
 * removeInvalidReplacements narrows replacement candidates, and taskReplaceDep returns a task that
 * rebinds it. Bounds and picking first ask the filter to accept the object, then delegate the
 * geometry work to getGeom.
 */
package eltabex.legacy_2012_1.domain.geom;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.NamedPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;
import eltabex.legacy_2012_1.domain.signals.IInPin;
import eltabex.legacy_2012_1.domain.signals.OneLogicInPin;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Mesh;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IBoxCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;
import eltabex.util.LWArray;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/** Base implementation of FDSObject interface */
public abstract class AFDSObject extends NamedPyroObject implements FDSObject, IDirectDependent {
	static final long serialVersionUID = 1L;

	/** Flag masks */
	protected static final int
	     FLAG_VIS = Integer.MIN_VALUE;
	/**
	 * FLAG_SEL is bit 30; readObject clears it, so a deserialized object never comes back with
	 * this bit set.
	 */
	@Deprecated
	protected static final int
	     FLAG_SEL = 0x40000000;

	/**
	 * Only the visibility bit is set, so a new object starts visible.
	 */
	protected static final int DEF_FLAGS = FLAG_VIS;

	/** The input pin. */
	private OneLogicInPin d_inPin = new OneLogicInPin(this);

	private Object d_colors = null;
	private EvacProps d_evac = EvacProps.DEFAULT;
	private int d_flags = DEF_FLAGS;
	
	public AFDSObject(String name) {
		super(name);
	}

	@Override
	public boolean equals(final Object o) {
		// Equality is identity, so two objects with the same name and settings are still distinct.
		return o == this;
	}

	private void readObject(ObjectInputStream ois)
			throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		// Runs after the default field restore, so the cleared bit overrides whatever the stream
		// held.
		d_flags &= ~FLAG_SEL;
	}

	@Override
	public Object clone() {
		final AFDSObject object = (AFDSObject)super.clone();
		// The pin is cloned against the new object, so the copy does not share the original's pin.
		object.d_inPin = (OneLogicInPin)d_inPin.clone(object);
		return object;
	}

	@Override
	protected boolean registerProximity() {
		return true;
	}
	
	protected boolean testFlags(final int mask) {
		// True only when every bit of mask is set; a mask of 0 is always true.
		return (d_flags & mask) == mask;
	}

	protected void setFlags(final int mask, final boolean set, final Object... evt) {
		final int old = d_flags;
		if (set) d_flags |= mask; else d_flags &= ~mask;
		// Comparing with the old value means a redundant call, such as setVisible(true) on a
		// visible object, raises no event; evt is forwarded as the event payload.
		if (d_flags != old) changedEvt(evt);
	}

	/** Gets all the set flags */
	protected int getSetFlags() {
		return d_flags;
	}

	@Override
	public void setEvac(EvacProps evac) {
		// EvacProps equality means the same evacuation code and the same mesh instance.
		if (evac.equals(d_evac)) return;
		d_evac = evac;
		changedEvt();
	}

	public EvacProps getEvac() {
		return d_evac;
	}
	
	public void setColors(final Color... colors) {
		d_colors = LWArray.newArray(colors);
		changedEvt();
	}

	public Color[] getColors() {
		final Color[] colors = LWArray.toArray(d_colors, Color.class);
		// Never returns an empty array; an empty store yields a single null entry.
		return colors.length == 0 ? new Color[]{null} : colors;
	}

	public void setVisible(final boolean visible) {
		setFlags(FLAG_VIS, visible, PyroMod.EVT_VISIBILITY_CHANGED);
	}
	
	public boolean isVisible() {
		return testFlags(FLAG_VIS);
	}

	/** For ISignalSink */
	public IInPin getInputPin() {
		return d_inPin;
	}
	
	/** Include the evacuation mesh in the dependency tree */
	public void takeDepSnapshot(final DepList list) {
		// The mesh may be null, as it is in EvacProps.DEFAULT.
		list.add(DLink.WEAK, d_evac.mesh);
	}
	
	public <T extends IPyroObject> void removeInvalidReplacements(final T revoked, final Set<T> s) {
		// When a Mesh is revoked, only Grid instances stay in s as candidates.
		if (revoked instanceof Mesh) Util.removeAllNotOfType(s, Grid.class);
	}
	
	public Task taskReplaceDep(IPyroObject oldObject, IPyroObject newObject) {

		// Only the evacuation mesh is handled here; any other reference yields EmptyTask.INSTANCE.
		if (oldObject == d_evac.mesh) {
			return new AReplaceRefTask<Grid>(oldObject, newObject) {
				@Override
				protected void set(final Grid mesh) {
					// Keeps the current evacuation code and swaps only the mesh; going through
					// setEvac raises the change event. d_evac is read when the task runs, not when
					// it is built.
					setEvac(EvacProps.get(d_evac.evacuation, mesh));
				}
			};
		}

		return EmptyTask.INSTANCE;
	}

	public AABox getBounds() {
		return getGeom().getBoundingBox(new AABox());
	}
	
	public void getAll(final IBoxCollector boxes, final IIsectFilter filter) {
		// A rejected object adds nothing to the collector.
		if (!filter.acceptPickObject(this)) return;
		boxes.add(this);
	}
	
	public void pickBox(final IBoxCollector boxes, final IIsectFilter filter, final ConvexHull hull) {
		if (!filter.acceptPickObject(this)) return;
		// Added only when the geometry reports an intersection with the hull.
		if (getGeom().intersectsBox(this, filter, hull)) boxes.add(this);
	}
	
	public void pickPoints(final IIsectCollector isects, final IIsectFilter filter,
						   final Point3d p0, final Point3d p1, final Vector3d invDir,
						   final ITest<AABox> volTest) {
		if (!filter.acceptPickObject(this)) return;
		// The segment p0 to p1, its precomputed inverse direction and the volume test are passed
		// through unchanged.
		getGeom().pickPoints(isects, filter, this, p0, p1, invDir, volTest);
	}
	
}
