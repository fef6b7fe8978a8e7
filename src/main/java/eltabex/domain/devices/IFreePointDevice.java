package eltabex.domain.devices;

import eltabex.domain.geom.FreePointLoc;

/**
 * A device at a point in space.
 */
public interface IFreePointDevice extends IDevice {
	/**
	 * SolidPointMeasurer derives this from its attached location.
	 */
	FreePointLoc getLocation();

	void setLocation(FreePointLoc loc);
}
