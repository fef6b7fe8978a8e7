package eltabex.domain.devices.measurers;

import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitLineSeg3D;

/**
 * A device that measures the light obscuration along a line between two end points
 */
public class PathObscurationMeasurer extends ABeamMeasurer {

    static final long serialVersionUID = 1L;

    /**
     * A new device to measure path obscuration
     *
     * @param desc
     * @param beam
     */
    public PathObscurationMeasurer(String desc, UnitLineSeg3D beam) {
        super(desc, Quantity.PATH_OBSCURATION.create(), beam);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof PathObscurationMeasurer) && super.equals(obj);
    }

    public void setQuantity(IQuantity quantity) {
        // The quantity is fixed at construction. This only asserts that the argument is path
        // obscuration and stores nothing.
        assert (quantity.get() == Quantity.PATH_OBSCURATION);
    }

}
