package eltabex.legacy_2012_1.domain.devices;

import eltabex.legacy_2012_1.domain.geom.FreePointLoc;

/** A device at a point in space, pointing in a direction. */
public interface IFreePointDevice extends IDevice {
	FreePointLoc getLocation();

	void setLocation(FreePointLoc loc);
}
