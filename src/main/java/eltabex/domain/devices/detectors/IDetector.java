package eltabex.domain.devices.detectors;

import eltabex.domain.devices.ISourceDevice;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.signals.ILatchable;

/**
 * A device that trips (activates) once, offering its state as a logic output.
 */
public interface IDetector extends ISourceDevice, ILatchable {
	/** @return the {@link TripFlags} (latching, initially on). */
	int getTripFlags();

	void setTripFlags(int tripFlags);
}
