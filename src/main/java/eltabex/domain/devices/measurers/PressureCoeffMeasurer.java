package eltabex.domain.devices.measurers;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.Quantity;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

/**
 * A point on a solid surface that measures the pressure coefficient.
 */
public class PressureCoeffMeasurer extends SolidPointMeasurer {

    static final long serialVersionUID = 1L;

    private UnitDouble d_charVel;

    /**
     * A new wall pressure gauge point
     *
     * @param desc
     * @param location
     */
    public PressureCoeffMeasurer(String desc, AttachedPointLoc location) {
        // The default characteristic velocity is 1 in the SI velocity unit.
        this(desc, SIUS.newud(1, UnitSystem.VELOCITY), location);
    }

    /**
     * A new wall pressure gauge point with a given characteristic velocity
     *
     * @param desc
     * @param vel
     * @param location
     */
    public PressureCoeffMeasurer(String desc, UnitDouble vel, AttachedPointLoc location) {
        // The quantity is always pressure coefficient; the characteristic velocity is the only
        // extra setting.
        super(desc, Quantity.PRESSURE_COEFFICIENT.create(), location);
        d_charVel = vel;
    }

    @Override
    public boolean equals(Object obj) {
        // The velocity must be non-null, or comparing throws a NullPointerException.
        return (obj instanceof PressureCoeffMeasurer) && super.equals(obj)
            && this.d_charVel.equals(((PressureCoeffMeasurer) obj).d_charVel);
    }

    /**
     * Sets the characteristicVel.
     *
     * @param charVel The char vel to set
     */
    public void setCharacteristicVel(UnitDouble charVel) {
        d_charVel = charVel;
        // Fires a change event so dependents see the new velocity.
        changedEvt();
    }

    /**
     * Gets the characteristicVel.
     *
     * @return Returns the characteristicVel.
     */
    public UnitDouble getCharacteristicVel() { return d_charVel; }

}
