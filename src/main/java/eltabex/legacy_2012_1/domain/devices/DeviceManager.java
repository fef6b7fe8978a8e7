package eltabex.legacy_2012_1.domain.devices;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.devices.detectors.Timer;
import eltabex.legacy_2012_1.domain.devices.measurers.Clock;

/**
* <code>DeviceManager</code> is a composite for all the devices in
* Pyro.
*/
public class DeviceManager extends Composite<IDevice> {
    static final long serialVersionUID = -3790241886979659396L;

    /**
     * Create a new <code>DeviceManager</code>.
     */
    public DeviceManager() {
        // The default name is localized through Intl.
        this(Intl.intl("Devices"));
    }
    
	/**
	 * Create a new <code>DeviceManager</code> with the specified
	 * name.
	 * @param name the name of the new <code>DeviceManager</code>.
	 */
    public DeviceManager(String name) {
        // IDevice.class is passed to Composite as the element type.
        super(name, IDevice.class);
    }

    /**
     * {@inheritDoc}
     * Additions of clocks and timers are ignored.
     */
    @Override
    public boolean add(IPyroObject obj) {
        // Clocks and timers are reported as added but are never stored, so callers see success.
        if(Clock.isClock(obj) || obj instanceof Timer) {
            return true;
        } else {
            return super.add(obj);
        }
    }
}
