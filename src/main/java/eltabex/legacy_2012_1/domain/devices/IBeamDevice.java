package eltabex.legacy_2012_1.domain.devices;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitLineSeg3D;

/** A device that measures along a beam. */
public interface IBeamDevice extends IDevice {
	UnitLineSeg3D getBeam();
}
