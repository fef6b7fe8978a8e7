/*
 * Immutable pair of an alarm setpoint and trip flags, with a helper that reports whether an alarm
 * setting changed. When the alarm is removed, the helper also disconnects the sensor's output pin
 * from every input pin that depends on the sensor.
 */
package eltabex.domain.devices;

import java.io.Serializable;

import eltabex.PyroMod;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.domain.signals.LogicOutPin;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

//this class is immutable
public class AlarmInfo implements Serializable {
	static final long serialVersionUID = 0x1;

	public final UnitDouble setpoint;
	public final int tripFlags;

	public AlarmInfo(UnitDouble setpoint)
	{
		// Trip flags default to 1.
		this(setpoint, 1);
	}

	public AlarmInfo(UnitDouble setpoint, int tripFlags)
	{
		this.setpoint = setpoint;
		this.tripFlags = tripFlags;
	}

	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof AlarmInfo))
			return false;
		AlarmInfo ai = (AlarmInfo)o;
		// Both equals and hashCode call methods on setpoint, so setpoint must be non-null when
		// they are used.
		return setpoint.equals(ai.setpoint) && tripFlags == ai.tripFlags;
	}

	public int hashCode()
	{
		return 10462195 + tripFlags + setpoint.hashCode();
	}

	/**
	 * Returns true whenever the info changed. When newInfo is null and the sensor belongs to a
	 * model, it also disconnects out from every IInPin among the sensor's dependents; a sensor
	 * outside any model only reports the change.
	 */
	public static boolean checkAlarmChange(ISignalSource sensor, AlarmInfo oldInfo, AlarmInfo newInfo, LogicOutPin out)
	{
		if (theUtil.equal(oldInfo, newInfo))
			return false;

		PyroMod mod = (PyroMod)sensor.getDomain();
		if (newInfo == null && mod != null)
		{
			for (Dependency d : mod.getDependencies(sensor).getDependents(sensor))
				if (d.source instanceof IInPin)
					((IInPin)d.source).disconnect(out);
		}

		return true;
	}
}
