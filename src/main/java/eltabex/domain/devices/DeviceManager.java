/*
 * Named container of devices, titled Devices by default. Its add reports success for clocks and
 * timers without storing them and passes every other object to Composite.
 */
package eltabex.domain.devices;

import eltabex.Intl;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.devices.detectors.Timer;
import eltabex.domain.devices.measurers.Clock;

public class DeviceManager extends Composite<IDevice> {
	static final long serialVersionUID = -3790241886979659396L;

	public DeviceManager() {
		this(Intl.intl("Devices"));
	}

	public DeviceManager(String name) {
		super(name, IDevice.class);
	}

	@Override
	public boolean add(IPyroObject o) {
		//clocks and timers are accepted but not stored
		if (Clock.isClock(o) || (o instanceof Timer))
			return true;
		return super.add(o);
	}
}
