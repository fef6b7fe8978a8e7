package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.io.FDSInputRecord;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/**
 * An object that is switched on and off at given times: the times alternate, activation first. Each on-off pair is
 * written as a copy of the object's record with the pair's keys (getEventInputRecordMap).
 */
public abstract class ActivatableObject extends ADomainObject<PyroMod> implements Serializable, Cloneable {
	static final long serialVersionUID = 1L;

	private Vector<UnitDouble> d_eventTimes = new Vector<UnitDouble>();

	/** @return the keys of on-off pair idx: 0 the activation time's, 1 the deactivation time's. */
	public abstract Map getEventInputRecordMap(int idx);

	public List<UnitDouble> getEventTimes() {
		return d_eventTimes;
	}

	/** @return a copy of rec for each on-off pair, with its times; none if the object is always on. */
	public Collection<FDSInputRecord> getEventInputRecords(FDSInputRecord rec) {
		List<FDSInputRecord> recs = new ArrayList<FDSInputRecord>();
		for (int i = 0; i < d_eventTimes.size(); i += 2) {
			Map keys = getEventInputRecordMap(i / 2);
			FDSInputRecord r = rec.copy();
			for (int k = 0; k < 2 && i + k < d_eventTimes.size(); k++)
				r.setValue((String) keys.get(k),
						d_eventTimes.get(i + k).getValue(FdsSISystem.getInstance().getTimeUnit()));
			recs.add(r);
		}
		return recs;
	}

	/** Gives the fields that files of older versions lack their values. */
	protected void fixSerializable() {
		if (d_eventTimes == null)
			d_eventTimes = new Vector<UnitDouble>();
	}

	@Override
	public Object clone() {
		ActivatableObject o = (ActivatableObject) super.clone();
		o.d_eventTimes = new Vector<UnitDouble>(d_eventTimes);
		return o;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ActivatableObject && ((ActivatableObject) o).d_eventTimes.equals(d_eventTimes);
	}

	@Override
	public int hashCode() {
		return d_eventTimes.hashCode();
	}
}
