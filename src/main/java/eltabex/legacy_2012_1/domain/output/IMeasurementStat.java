package eltabex.legacy_2012_1.domain.output;

import java.util.Set;

import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;

/** A statistic of a quantity over a region, written by FDS as a device. */
public interface IMeasurementStat extends IPyroGeomSrc, INamed {
	IQuantity getQuantity();

	/** @return the statistics computed (flags of the quantity outputs). */
	Set<Integer> getStats();
}
