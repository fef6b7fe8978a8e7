package eltabex.domain.zones;

import java.util.Collection;
import java.util.function.Predicate;

import eltabex.PyroMod;

/**
 * Utility class for obtaining leak bridges
 */
public class LeakUtil
{
	/**
	 * Finds all leaks involving @a zone
	 */
	public static Collection<Leak> getLeaks(PyroMod mod, Zone zone)
	{
		return mod.getBridges().flatten(Leak.class, new ZoneFilter(zone));
	}

	public static Leak getLeak(PyroMod mod, Zone zone1, Zone zone2)
	{
		// Both filters must pass, so a leak joining the two zones matches in either order. If
		// zone1 and zone2 are the same zone, any leak touching it matches.
		Predicate<Leak> filt=new ZoneFilter(zone1).and(new ZoneFilter(zone2));
		Collection<Leak> matches=mod.getBridges().flatten(Leak.class, filt);
		// Returns null when there is no match, and the first in flatten order when there are
		// several.
		return matches.isEmpty()? null: matches.iterator().next();
	}

	// PUBLIC CLASSES
	public static class ZoneFilter implements Predicate<Leak>
	{
		// MEMBER DATA
		public final Zone zone;
		
		// CTOR
		public ZoneFilter(Zone zone)
			{ this.zone=zone; }
		
		// PREDICATE INTERFACE
		@Override public boolean test(Leak leak)
			{ return leak.zone1==zone || leak.zone2==zone; }
	}
}
