package eltabex.legacy_2012_1.domain.devices.measurers;

import eltabex.legacy_2012_1.domain.quantity.IQuantity;

/** A device that measures several quantities, each with its output settings. */
public interface IMeasurer {
	int getNumMeasurements();

	IQuantity getQuantity(int index);

	MeasureOutInfo getMsrInfo(int index);
}
