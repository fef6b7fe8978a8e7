/*
 * Records a change from one unit system to another and lets consecutive unit changes collapse into
 * a single event.
 */
package eltabex.legacy_2006_2.events;

import eltabex.legacy_2006_2.UnitSystem;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainEvent;
import eltabex.legacy_2006_2.thunderheadeng.gui.IDomainEvent;

public class UnitsDomainEvent extends ADomainEvent
{
	private UnitSystem d_oldUnitSystem, d_newUnitSystem;

  public UnitsDomainEvent(UnitSystem o, UnitSystem n)
  {
    d_oldUnitSystem = o;
    d_newUnitSystem = n; 
  }
	
	public UnitSystem getNewUnits()
	{
		return d_newUnitSystem;
	}

	public UnitSystem getOldUnits()
	{
		return d_oldUnitSystem;
	}
  
	/**
	 * Two unit changes merge into one event running from this event's old system to other's new
	 * one, so A to B followed by B to C becomes A to C; any other event type is kept alongside.
	 */
	public MergeResult merge(IDomainEvent other)
	{
		if(other instanceof UnitsDomainEvent)
		{
			UnitsDomainEvent e = (UnitsDomainEvent)other;
			return MergeResult.replaceBoth(new UnitsDomainEvent(d_oldUnitSystem, e.getNewUnits()));
		}
		return MergeResult.keepBoth();
	}
  
  public String toString()
  {
    // Both unit systems must be non-null here, since getSystemName is called on each.
    return "UnitsDomainEvent: unit system changed from " + d_oldUnitSystem.getSystemName() + " to " + d_newUnitSystem.getSystemName();
  }
}
