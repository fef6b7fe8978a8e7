/*
 * Keeps an axis-aligned box with an optional starting density, temperature and an ordered map from
 * species to mass fraction. Each setter skips values equal to the current one and otherwise calls
 * changedEvt; visibility uses PyroMod.EVT_VISIBILITY_CHANGED instead. Picking first asks the
 * filter about the region itself and then hands the test to the box geometry. The species keys are
 * recorded as weak dependencies, and replacing one builds a new map that is applied through
 * setExtraSpecies.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.ExSpec;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.util.Util;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * A box whose gas starts at another density, temperature or composition than the ambient (FDS INIT).
 */
public class InitRegion extends NamedPyroObject implements IModelObj, IDirectDependent {
	static final long serialVersionUID = 1L;

	/**
	 * The alpha of 64 out of 255 makes the region translucent, so the objects inside it stay
	 * visible.
	 */
	private static final Color COLOR = new Color(255, 128, 0, 64);

	private AABoxGeom d_geom;
	private UnitDouble d_density, d_temperature;
	/**
	 * A LinkedHashMap keeps the species in the order they were put in, and taskReplaceDep keeps
	 * that order.
	 */
	private LinkedHashMap<ExSpec, UnitDouble> d_species = new LinkedHashMap<>();
	private boolean d_visible = true;

	public InitRegion(String name, AABoxGeom geom) {
		super(name);
		d_geom = geom;
	}

	/** @return the starting gas density, or null for the ambient one. */
	public UnitDouble getDensity() {
		return d_density;
	}

	public void setDensity(UnitDouble density) {
		if (theUtil.equal(density, d_density))
			return;
		d_density = density;
		changedEvt();
	}

	/** @return the starting gas temperature, or null for the ambient one. */
	public UnitDouble getTemperature() {
		return d_temperature;
	}

	public void setTemperature(UnitDouble temperature) {
		if (theUtil.equal(temperature, d_temperature))
			return;
		d_temperature = temperature;
		changedEvt();
	}

	/** @return the starting mass fraction of each species other than the background. */
	public Map<ExSpec, UnitDouble> getExtraSpecies() {
		// The view wraps the map held at the time of the call; after setExtraSpecies swaps in a
		// new map, an earlier view still shows the old entries.
		return Collections.unmodifiableMap(d_species);
	}

	public void setExtraSpecies(Map<ExSpec, UnitDouble> massFractions) {
		// Copying the argument means later edits to the caller's map do not reach the region;
		// changedEvt is called even when the content is unchanged.
		d_species = new LinkedHashMap<>(massFractions);
		changedEvt();
	}

	@Override
	public AABoxGeom getGeom() {
		return d_geom;
	}

	@Override
	public void setGeom(IGeom geom) {
		setGeom(geom, false);
	}

	/** The region fills the bounds of geom. */
	@Override
	public void setGeom(IGeom geom, boolean optimize) {
		// A geometry that is not a box is replaced by a new box over its bounds, so a sphere
		// becomes the box that encloses it.
		AABoxGeom g = geom instanceof AABoxGeom ? (AABoxGeom) geom : new AABoxGeom(geom.getBoundingBox(new AABox()));
		// The test is by identity, so a box newly built from a non-box geometry always counts as a
		// change.
		if (g == d_geom)
			return;
		d_geom = g;
		changedEvt();
	}

	@Override
	public AABox getBounds() {
		// A fresh AABox is filled on each call, so callers may change the result.
		return d_geom.getBoundingBox(new AABox());
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return new DisplayGeom(d_geom, new IPrimProps.Face(COLOR, null, 2));
	}

	@Override
	public boolean isVisible() {
		return d_visible;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible == d_visible)
			return;
		d_visible = visible;
		changedEvt(PyroMod.EVT_VISIBILITY_CHANGED);
	}

	@Override
	public void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d start, Point3d end, Vector3d dir,
			ITest<AABox> test) {
		// When the filter rejects the region, its geometry is never tested.
		if (filter.acceptPickObject(this))
			d_geom.pickPoints(collector, filter, this, start, end, dir, test);
	}

	@Override
	public void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull) {
		if (filter.acceptPickObject(this) && d_geom.intersectsBox(this, filter, hull))
			collector.add(this);
	}

	@Override
	public void getAll(IBoxCollector collector, IIsectFilter filter) {
		if (filter.acceptPickObject(this))
			collector.add(this);
	}

	@Override
	public Object clone() {
		InitRegion clone = (InitRegion) super.clone();
		// The clone gets its own species map, so editing either object's species does not touch
		// the other's map.
		clone.d_species = new LinkedHashMap<>(d_species);
		return clone;
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		// The species are the only references recorded here.
		deps.add(DLink.WEAK, d_species.keySet());
	}

	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		// Only ExSpec objects can stand in for a species, because taskReplaceDep casts the
		// replacement to ExSpec.
		Util.removeAllNotOfType(replacements, ExSpec.class);
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		if (!d_species.containsKey(old))
			return EmptyTask.INSTANCE;
		LinkedHashMap<ExSpec, UnitDouble> species = new LinkedHashMap<>();
		// Each entry is copied in order, with the old species swapped for repl, or dropped when
		// repl is null. For example, {A: 0.1, B: 0.2} with A replaced by C gives {C: 0.1, B: 0.2}.
		// If repl is already a later key, its own value overwrites the moved one: {A: 0.1, C: 0.3}
		// gives {C: 0.3}.
		for (Map.Entry<ExSpec, UnitDouble> e : d_species.entrySet())
			if (e.getKey() != old)
				species.put(e.getKey(), e.getValue());
			else if (repl != null)
				species.put((ExSpec) repl, e.getValue());
		// The task gets the current map and the new map, and set applies whichever one it is given
		// through setExtraSpecies.
		return new AReplaceRefTask<Map<ExSpec, UnitDouble>>(d_species, species) {
			@Override
			protected void set(Map<ExSpec, UnitDouble> s) {
				setExtraSpecies(s);
			}
		};
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		// A change inside a referenced species needs no update here.
		return EmptyTask.INSTANCE;
	}
}
