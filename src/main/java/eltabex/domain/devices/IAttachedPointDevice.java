package eltabex.domain.devices;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;

/**
 * A device at a point on a solid surface.
 */
public interface IAttachedPointDevice extends IDevice {
	AttachedPointLoc getAttachedLocation();

	void setLocation(AttachedPointLoc loc);

	/** @return the location as a point in space, facing along the surface normal. */
	FreePointLoc getLocation();
}
