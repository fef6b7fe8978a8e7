package eltabex.legacy_2012_1.domain.devices;

import java.io.Serializable;

import eltabex.domain.devices.TripFlags;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.dependencies.Dependency;
import eltabex.legacy_2012_1.domain.signals.IInPin;
import eltabex.legacy_2012_1.domain.signals.ISignalSource;
import eltabex.legacy_2012_1.domain.signals.LogicOutPin;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/**
 * Both fields are final, so an AlarmInfo's setpoint and flags never change after construction.
 */
public class AlarmInfo implements Serializable {
    static final long serialVersionUID = 1;
    
    public final UnitDouble setpoint;
    public final int tripFlags;
    
    /**
     * Constructs a new AlarmInfo with the given setpoint and default
     * trip flags ({@link TripFlags#DEFAULT}).
     * @param setpoint the setpoint, must not be null.
     */
    public AlarmInfo(UnitDouble setpoint) {
    	this(setpoint, TripFlags.DEFAULT);
    }
    
    /**
     * Constructs a new AlarmInfo with the given setpoint and trip
     * flags.
     * @param setpoint the setpoint, must not be null.
     * @param tripFlags the trip flags, see {@link TripFlags} for possible values.
     */
    public AlarmInfo(UnitDouble setpoint, int tripFlags) {
    	this.setpoint = setpoint;
    	this.tripFlags = tripFlags;
    }
    
    /**
     * Two AlarmInfos are equal if their <code>setpoint</code>s and
     * <code>tripFlags</code> are equal.
     * @param obj the object with which to compare this object.
     * @return true if <code>obj</code> is equal to this, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
    	if(obj == this) {
    		return true;
    	}
    	if(!(obj instanceof AlarmInfo)) {
    		return false;
    	}
    	AlarmInfo other = (AlarmInfo) obj;
    	// A null setpoint on this side throws here, which is why the constructors require
    	// non-null.
    	return setpoint.equals(other.setpoint) &&
    	       tripFlags == other.tripFlags;
    }
    
    @Override
	public int hashCode() {
    	// The hash uses the same two fields as equals, so equal objects hash alike. An int
    	// overflow in the sum only wraps around.
    	return 10462195 + tripFlags + setpoint.hashCode();
	}

	////////////////////////////////////////////////////////////////////////////////
	// Utility method.
	////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Checks if the alarm is changing between info0 and info1, and if the
	 * alarm is being removed, disconnects all input pins connected to
	 * <code>pin</code>.
	 * @param obj the signal source owning the alarm.
	 * @param info0 the current alarm info, or <code>null</code> if
	 * there is no current alarm info.
	 * @param info1 the new alarm info, or <code>null</code> if there
	 * will be no new alarm info.
	 * @param pin the output pin representing the alarm.
	 * @return <code>true</code> if the alarm is changing between info0
	 * and info1, <code>false</code> if the alarm has not changed.
	 */
	public static boolean checkAlarmChange(
			ISignalSource obj,
			AlarmInfo info0,
			AlarmInfo info1,
			LogicOutPin pin) {
		// When nothing changed, no pins are touched and false is returned.
		if(theUtil.equal(info0, info1)) {
			return false;
		}
		PyroMod domain = obj.getDomain();
		// Connections are cut only when the alarm is removed and the object belongs to a domain.
		// Changing a setpoint keeps them, and a detached object still returns true.
		if(info1 == null && domain != null) {
			// disconnect everything connected to this signal
			for(Dependency d : domain.getDependencies(obj).getDependents(obj)) {
				// Only dependents whose source is an input pin are disconnected from pin; all
				// other dependents are left alone.
				if(d.source instanceof IInPin) {
					IInPin inPin = (IInPin) d.source;
					inPin.disconnect(pin);
				}
			}
		}
		return true;
	}
}
