package eltabex.domain.output;

import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

/** Represents a set of boundary measurements */
public class Boundaries extends AMeasurementSet {
    static final long serialVersionUID = 1;

    /**
     * Field initializers run after the super constructor, so this sees the quantities passed in.
     * If pressure coefficient is among them, the default is 1 in SI velocity units; otherwise it
     * is null.
     */
    private UnitDouble d_pressCoeffCharVel = getQuantities().contains(Quantity.PRESSURE_COEFFICIENT.create()) ?
            SIUS.newud(1, UnitSystem.VELOCITY): null;
    /**
     * Null means no gauge temperature has been set.
     */
    private UnitDouble d_gaugeTemperature = null;
    
    public Boundaries(IQuantity ... quantitys) {
        super(quantitys);
    }

    @Override
    public int getOutputType() {
        return QuantityOutput.BOUNDARY;
    }

    /** Returns a constant referenced characteristic velocity for computing pressure coefficient.  Null
     * if not set.
     */
    public UnitDouble getPressCoeffCharVel() {
        return d_pressCoeffCharVel;
    }

    /** Sets a constant referenced characteristic velocity for computing pressure coefficient */
    public void setPressCoeffCharVel(UnitDouble newCharVel) {
        d_pressCoeffCharVel = newCharVel;
        changedEvt();
    }

    /**
     * Returns the gauge temperature used for computing pressure coefficient. Null if not set.
     */
    public UnitDouble getGaugeTemperature() {
        return d_gaugeTemperature;
    }

    /** Sets the gauge temperature. Fires a changed event.
     */
    public void setGaugeTemperature(UnitDouble newTemp) {
        d_gaugeTemperature = newTemp;
        changedEvt();
    }
}
