/*
 * ZoneMgr holds the model's zones. addDefaults adds one OuterZone, and getOuter returns the first
 * OuterZone found among all flattened zones, or null if there is none.
 */
package eltabex.domain.zones;

import eltabex.Intl;
import eltabex.domain.Composite;

/**
 * Manager to contain zones
 */
public class ZoneMgr extends Composite<Zone>
{
	static final long serialVersionUID = 1l;
	
	public ZoneMgr() { this(Intl.intl("Zones")); }
	public ZoneMgr(String name) { super(name, Zone.class); }

	public void addDefaults()
		{ addDefault(new OuterZone()); }

	public OuterZone getOuter()
	{
		for(Zone zone : flatten())
		{
			if(zone instanceof OuterZone)
				{ return (OuterZone)zone; }
		}
		return null;
	}
}
