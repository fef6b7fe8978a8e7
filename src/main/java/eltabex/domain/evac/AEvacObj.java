package eltabex.domain.evac;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.geom.Geometry;

import thunderheadeng.units.UnitDouble;

import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

/**
 * Base of the FDS+Evac records: a map from FDS parameter names to values (UnitDouble, UnitDouble[] for XB/XYZ, Grid
 * for mesh IDs, other evacuation objects for node IDs, maps of exits to probabilities, ...). It depends on the model
 * objects among the values.
 */
public abstract class AEvacObj extends NamedPyroObject implements IDirectDependent {
	static final long serialVersionUID = 1L;

	private LinkedHashMap<String, Object> d_props = new LinkedHashMap<>();

	protected AEvacObj(String name) {
		super(name);
	}

	/** @return the XB of a new record: a box of zero size at the origin. */
	protected static UnitDouble[] newXB() {
		UnitDouble[] xb = new UnitDouble[6];
		for (int i = 0; i < xb.length; i++)
			xb[i] = new UnitDouble(0, Geometry.LU);
		return xb;
	}

	/** @return the value of an FDS parameter, or null if it is not set. */
	public Object getProp(String key) {
		return d_props.get(key);
	}

	/** Sets an FDS parameter; null unsets it. */
	public void setProp(String key, Object value) {
		if (theUtil.equal(d_props.get(key), value))
			return;
		if (value == null)
			d_props.remove(key);
		else
			d_props.put(key, value);
		changedEvt();
	}

	@Override
	public void takeDepSnapshot(DepList list) {
		for (Object v : d_props.values()) {
			if (v instanceof IPyroObject)
				list.add(DLink.WEAK, (IPyroObject) v);
			else if (v instanceof Map)
				for (Object k : ((Map<?, ?>) v).keySet())
					if (k instanceof IPyroObject)
						list.add(DLink.WEAK, (IPyroObject) k);
		}
	}

	/** A referenced object may be replaced by one of the same class. */
	@Override
	public <T extends IPyroObject> void removeInvalidReplacements(T old, Set<T> replacements) {
		replacements.removeIf(r -> r != null && r.getClass() != old.getClass());
	}

	@Override
	public Task taskReplaceDep(IPyroObject old, IPyroObject repl) {
		return new MultiKeyReplTask(this, d_props, old, repl);
	}

	@Override
	public Task taskUpdateDep(IPyroObject changed, Collection<Object> hints) {
		return EmptyTask.INSTANCE;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object clone() {
		AEvacObj clone = (AEvacObj) super.clone();
		clone.d_props = (LinkedHashMap<String, Object>) d_props.clone();
		return clone;
	}

	/** Equal if of the same class and name, with the same parameters (arrays compared by their elements). */
	@Override
	public boolean equals(Object o) {
		if (!super.equals(o) || !d_props.keySet().equals(((AEvacObj) o).d_props.keySet()))
			return false;
		for (Map.Entry<String, Object> e : d_props.entrySet())
			if (!theUtil.equal(e.getValue(), ((AEvacObj) o).d_props.get(e.getKey())))
				return false;
		return true;
	}
}
