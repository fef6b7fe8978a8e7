/*
 * Leak bridges two zones through an opening of a given area and reports both zones as its bridged
 * objects. Equality and hashing ignore which zone comes first, so a leak from A to B matches a
 * leak from B to A with the same area.
 */
package eltabex.domain.zones;

import java.io.Serializable;
import java.util.Collection;

import eltabex.domain.IPyroObject;
import eltabex.domain.bridge.ABridgeObj;

import thunderheadeng.units.UnitDouble;

/**
 * Vent bridge
 */
public class Leak extends ABridgeObj implements Serializable
{
	static final long serialVersionUID = 1l;
	
	public final Zone  zone1,
	                   zone2;

	public final UnitDouble area;

	public Leak(Zone zone1, Zone zone2, UnitDouble area)
	{
		this.zone1=zone1;
		this.zone2=zone2;
		this.area=area;
	}

	/**
	 * Returns zone1 for any argument that is not zone1 by identity, including a zone that is not
	 * on this leak.
	 */
	public Zone otherZone(Zone zone)
		{ return zone==zone1? zone2: zone1; }

	@Override public boolean equals(Object o)
	{
		if(o==this)
			{ return true; }
		if(!(o instanceof Leak))
			{ return false; }
		var leak=(Leak)o;
		return
			(zone1==leak.zone1 && zone2==leak.zone2 || zone1==leak.zone2 && zone2==leak.zone1) &&
			area.equals(leak.area);
	}

	@Override public int hashCode()
	{
		return 232753806+zone1.hashCode()+zone2.hashCode()+area.hashCode();
	}

	@Override public void getBridgedObjects(Collection<IPyroObject> list)
	{
		list.add(zone1);
		list.add(zone2);
	}

	@Override public String toString()
	{
	    return String.format("Leak[zone1=\"%s\",zone2=\"%s\",area=%s]",
	    	zone1.getName(), zone2.getName(), area.toString());
	}
}
