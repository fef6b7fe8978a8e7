/*
 * Models an HVAC node as a property-backed component that connects a set of ducts and may
 * reference one vent and one filter. Ducts are kept in the "DUCT_ID" list through addDuct and
 * removeDuct. A separate map holds the flow loss for each (from duct, to duct) pair. Replacement
 * tasks for the vent, filter and ducts go through private setters that also fire a change event,
 * and getLossList flattens the loss map into a square row-major list over the current ducts.
 */
package eltabex.legacy_2012_1.domain.hvac;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.geom.Vent;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.util.Pair;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

public class HvacNode extends HvacComponent {
	private static final long serialVersionUID = 1414663300556603303L;
	
	public HvacNode(String s) {
		super(s);
		setDefaults(this);
		
		d_losses = new HashMap<Pair<HvacDuct, HvacDuct>, UnitDouble>();
	}
	
	@Override
	public HvacNode clone() {
		HvacNode clone = (HvacNode) super.clone();
		// The map is copied so edits to one node's losses do not show up in the clone; the duct
		// pairs and loss values themselves are shared.
		clone.d_losses = new HashMap<Pair<HvacDuct, HvacDuct>, UnitDouble>(d_losses);
		return clone;
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// A stream with no stored loss map leaves the field null after defaultReadObject, so an
		// empty map is put in its place before getLossList can use it.
		if (d_losses == null) {
			d_losses = new HashMap<Pair<HvacDuct, HvacDuct>, UnitDouble>();			
		}
	}

	/**
	 * Static so the same defaults can be applied to any HvacComponent: not ambient, no vent,
	 * filter or position, and empty loss and duct lists.
	 */
	public static void setDefaults(HvacComponent hc) {
		hc.setProp("TYPE_ID", "NODE");
		
		hc.setProp("AMBIENT", false);
		hc.setProp("FILTER_ID", null);
		hc.setProp("LOSS", Collections.EMPTY_LIST);
		hc.setProp("VENT_ID", null);
		hc.setProp("XYZ", null);
		hc.setProp(OPT_VENT_XYZ, "XYZ");
		hc.setProp("DUCT_ID", Collections.EMPTY_LIST);
	}

	@Override
	public void takeDepSnapshot(DepList dl) {
		addDep(dl, "VENT_ID");
		addDep(dl, "FILTER_ID");
		
		addDep(dl, "DUCT_ID");
	}
	
	private void setVent(Vent v) {
		setProp("VENT_ID", v);
		changedEvt();
	}

	private void setFilter(HvacFilter f) {
		setProp("FILTER_ID", f);
		changedEvt();
	}

	private void setDuct(HvacDuct d) {
		addDuct(d);
		changedEvt();
	}
	
	/**
	 * Narrows the candidates to the same kind as the reference being replaced; for any other kind
	 * the set is left as it is.
	 */
	public <T extends IPyroObject> void removeInvalidReplacements(T oldref, Set<T> canReplaceWithThese) {
		if (oldref instanceof Vent) {
			Util.removeAllNotOfType(canReplaceWithThese, Vent.class);
		} else if (oldref instanceof HvacFilter) {
			Util.removeAllNotOfType(canReplaceWithThese, HvacFilter.class);
		} else if (oldref instanceof HvacDuct) {
			Util.removeAllNotOfType(canReplaceWithThese, HvacDuct.class);
		}
	}
	
	@Override
	public Task taskReplaceDep(IPyroObject oldref, IPyroObject ref) {		
		if (oldref instanceof Vent) {			
			return new AReplaceRefTask<Vent>(oldref, ref) {				
				@Override
				protected void set(Vent value) {
					setVent(value);
				}
			};
		} else if (oldref instanceof HvacFilter) {
			return new AReplaceRefTask<HvacFilter>(oldref, ref) {				
				@Override
				protected void set(HvacFilter value) {
					setFilter(value);
				}
			};			
		} else if (oldref instanceof HvacDuct) {
			final HvacDuct oldDuct = (HvacDuct) oldref;
			final HvacDuct newDuct = (HvacDuct) ref;
			return new AReplaceRefTask<HvacDuct>(oldref, ref) {
				@Override
				protected void set(HvacDuct value) {
					// Whichever duct is being set, the other one of the pair is detached first, so
					// running or undoing the task leaves only one of the two attached.
					removeDuct(value == newDuct ? oldDuct : newDuct);
					setDuct(value);
				}
			};
		}
		
		return super.taskReplaceDep(oldref, ref);
	}
	
	public void addDuct(HvacDuct d) {
		if (d == null) return;
		// The stored list is copied before adding, so a new list replaces the property; a null
		// duct or one already attached is ignored, which keeps each duct listed once.
		ArrayList<HvacDuct> ducts = new ArrayList<HvacDuct>((Collection<HvacDuct>) getProp("DUCT_ID"));
		if (!ducts.contains(d)) {
			ducts.add(d);
			setProp("DUCT_ID", ducts);
		}
	}
	
	public void removeDuct(HvacDuct d) {
		if (d == null) return;
		List<HvacDuct> ducts = (List<HvacDuct>) getProp("DUCT_ID");
		if (ducts.contains(d)) {
			ducts.remove(d);
			setProp("DUCT_ID", ducts);
		}
	}
	
	public boolean isAttachedToDuct(HvacDuct d) {
		List<HvacDuct> ducts = (List<HvacDuct>) getProp("DUCT_ID");
		return ducts.contains(d);
	}
	
	public int getNumDucts() {
		List<HvacDuct> ducts = (List<HvacDuct>) getProp("DUCT_ID");
		return ducts.size();
	}
	
	
	/*
	 * IMPORTANT CONVENTION: A pair of the form <a, b>
	 * represents flow from duct a to duct b.
	 */
	private Map<Pair<HvacDuct, HvacDuct>, UnitDouble> d_losses;
	
	public boolean isInterior() {
		// A node counts as interior exactly when its AMBIENT property is false.
		return !(Boolean) getProp("AMBIENT");
	}
	
	/**
	 * Returns the live map, so callers' edits change this node's losses directly; key (a, b) holds
	 * the loss for flow from duct a into duct b.
	 */
	public Map<Pair<HvacDuct, HvacDuct>, UnitDouble> getLossMap() {
		return d_losses;
	}
	
	public void setLossMap(Map<Pair<HvacDuct, HvacDuct>, UnitDouble> m) {
		d_losses = m;
	}
	
	/** Gets a list of the losses in this node. Each entry represents the loss
	 * from duct A to duct B, for every pair of ducts attached to this node
	 * (in row-major order.)
	 * @param nullifyDiagonals If it is true then losses that are zero
	 * are returned as null.
	 * @return The loss list
	 */
	public List<UnitDouble> getLossList(boolean nullifyDiagonals) {
		List<UnitDouble> rv = new ArrayList<UnitDouble>();
		List<HvacDuct> ducts = (List<HvacDuct>) getProp("DUCT_ID");
		// Example with ducts [a, b]: the list holds the losses for (a,a), (a,b), (b,a), (b,b) in
		// that order, with null where the map has no entry.
		for (HvacDuct a: ducts) {
			for (HvacDuct b: ducts) {
				Pair<HvacDuct, HvacDuct> p = new Pair<>(a, b);
				UnitDouble val = d_losses.get(p);
				
				// samples were showing up as inflow here when they are
				// unused. this results in user confusion and may cause
				// the run to fail due to mixed inflow then outflow in the
				// same boundary.
				if (nullifyDiagonals && val != null &&
						theUtil.eq0(val.getValue(Unit.ONE), 1e-9))
				{
					// Any entry, diagonal or not, whose value in Unit.ONE lies within 1e-9 of zero
					// becomes null.
					val = null;
				}

				rv.add(val);
			}
		}
		assert(rv.size() == getNumDucts() * getNumDucts());
		return rv;
	}
	
	public static final String OPT_VENT_XYZ = "opt_vent_xyz";
}
