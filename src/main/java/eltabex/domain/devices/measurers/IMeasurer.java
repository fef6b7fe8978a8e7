package eltabex.domain.devices.measurers;

import eltabex.domain.devices.ISourceDevice;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.signals.ILatchable;

/**
 * A measuring device
 */
public interface IMeasurer extends ISourceDevice, ILatchable {

    /**
     * @return the number of quantities this item measures
     */
    int getNumMeasurements();

    /**
     * @param msrno the measurement index
     *
     * @return the quantity measured by the indexed measurement
     */
    IQuantity getQuantity(int msrno);

    /**
     * @param msrno the measurement index
     *
     * @return the measurement info of the indexed measurement
     */
    MeasureOutInfo getMsrInfo(int msrno);
}
