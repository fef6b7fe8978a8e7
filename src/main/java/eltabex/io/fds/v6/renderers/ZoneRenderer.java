package eltabex.io.fds.v6.renderers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.domain.GeomUtil;
import eltabex.domain.IPyroObject;
import eltabex.domain.zones.Leak;
import eltabex.domain.zones.Zone;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.units.UnitAABox;
import thunderheadeng.util.Lists;

/**
 * Responsible for rendering zones and their leaks.
 */
public class ZoneRenderer extends AFDS6Renderer {

	/**
	 * The one-based index for each (non-outer) zone.
	 */
	private Map<Zone, Integer> d_zoneIxes = new IdentityHashMap<Zone, Integer>();

	/**
	 * The leaks that have been rendered.
	 */
	private Set<Leak> d_renderedLeaks = new HashSet<Leak>();

	/**
	 * The leaks for each zone.
	 */
	private Map<Zone, List<Leak>> d_leaks = new IdentityHashMap<Zone, List<Leak>>();
	
	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> ts) {
		ts.add(Zone.class);
		ts.add(Leak.class);
	}

	/**
	 * Returns the FDS ID for the given zone. For the outer zone, returns
	 * 0; all other zones use 1-indexing.
	 * @param z any zone.
	 * @return the FDS index.
	 */
	public Integer indexOf(Zone z) {
		// The outer zone is always 0. Any zone not seen by the bulk render gives null.
		if (z.isOuter())
			return 0;
		else 
			return d_zoneIxes.get(z);
	}
	
	private void mapZoneLeak(Zone zone, Leak leak) {
		List<Leak> leaks = d_leaks.get(zone);
		if (leaks == null) {
			leaks = new ArrayList<Leak>();
			d_leaks.put(zone, leaks);
		}
		leaks.add(leak);
	}
	
	/**
	 * First pass over every object before any record is written. Each ZONE's LEAK_AREA needs the
	 * indexes of all zones and the leaks of that zone, so both must be known up front. Non-outer
	 * zones are numbered 1, 2, 3 in iteration order.
	 */
	@Override
	public boolean render(IFDSRecordRenderer r, Collection<? extends IPyroObject> pos) {
		for (IPyroObject obj : pos) {
			if (obj instanceof Leak) {
				Leak leak = (Leak)obj;
				// Each leak is listed under both of its zones, and d_renderedLeaks writes it only
				// once.
				mapZoneLeak(leak.zone1, leak);
				mapZoneLeak(leak.zone2, leak);
			} else if (obj instanceof Zone) {
				Zone zone = (Zone)obj;
				if (!zone.isOuter())
					d_zoneIxes.put(zone, d_zoneIxes.size() + 1);
			}
		}
		return super.render(r, pos);
	}
	
	@Override
	protected boolean render(IFDSRecordRenderer r, IPyroObject po) {
		if (po instanceof Leak) {
			// Leaks produce no record of their own; they appear in a zone's LEAK_AREA.
			return true;
		} else if (po instanceof Zone && !(((Zone)po).isOuter())) {
			Zone zone = (Zone)po;
			FDSRenderRecord rec = FDS6Const.newRenderRecord("ZONE");
			rec.setValue("ID", zone.getName());
			UnitAABox box = GeomUtil.getUnitBounds(zone);
			renderXB(rec, "XB", box.getMin(), box.getMax());
			// create the leak list for this zone.
			List<Object> areas = Lists.filled(d_zoneIxes.size() + 1, null);
			// add in any leaks connected to this zone.
			List<Leak> leaks = d_leaks.get(zone);
			if (leaks != null) {
				for (Leak leak : leaks) {
					// A false result means the other zone's record already holds this leak.
					if (!d_renderedLeaks.add(leak))
						continue; // already rendered.
					
					Zone other = leak.otherZone(zone);
					Integer ix = indexOf(other);
					// skip leaks to zones that have no index.
					if (ix == null)
						continue;
					areas.set(ix, leak.area);
				}
			}
			rec.setValue("LEAK_AREA", areas, false);
			r.render(rec, po);
			return true;
		} else {
			return false;
		}
	}
}
