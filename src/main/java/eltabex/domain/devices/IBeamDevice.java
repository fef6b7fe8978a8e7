package eltabex.domain.devices;

import thunderheadeng.units.UnitLineSeg3D;

/**
 * A device that measures along a line between two points.
 */
public interface IBeamDevice extends IDevice {
	UnitLineSeg3D getBeam();
}
