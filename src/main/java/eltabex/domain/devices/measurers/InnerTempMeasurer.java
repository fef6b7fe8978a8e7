package eltabex.domain.devices.measurers;

import org.jscience.physics.units.SI;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitDouble;

/**
 * Inside wall temperature measurement point
 */
public class InnerTempMeasurer extends SolidPointMeasurer {

    static final long serialVersionUID = 1L;

    /**
     * The depth into the solid at which the measurement is taken
     */
    private UnitDouble d_depth;

    /**
     * A new surface point measurement device
     *
     * @param desc
     * @param loc
     */
    public InnerTempMeasurer(String desc, AttachedPointLoc loc) {
        // Depth 0 m means the reading is taken at the surface itself.
        this(desc, new UnitDouble(0, SI.METER), loc);
    }

    /**
     * A new surface point measurement device that measures at a specified depth
     *
     * @param desc
     * @param depth
     * @param loc
     */
    public InnerTempMeasurer(String desc, UnitDouble depth, AttachedPointLoc loc) {
        // The quantity is always inside wall temperature; depth is the only extra setting.
        super(desc, Quantity.INSIDE_WALL_TEMPERATURE.create(), loc);
        d_depth = depth;
    }

    @Override
    public boolean equals(Object obj) {
        // Depth must be non-null, or comparing throws a NullPointerException.
        return (obj instanceof InnerTempMeasurer) && super.equals(obj)
            && this.d_depth.equals(((InnerTempMeasurer) obj).d_depth);
    }

    /**
     * @return the depth where the measurement is taken
     */
    public UnitDouble getDepth() { return d_depth; }

    /**
     * Set the depth into the surface that is measured
     *
     * @param depth
     */
    public void setDepth(UnitDouble depth) {
        d_depth = depth;
        // Fires a change event so dependents see the new depth.
        changedEvt();
    }

}
