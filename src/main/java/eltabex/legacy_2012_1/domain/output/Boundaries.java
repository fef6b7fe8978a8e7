/*
 * Defines a measurement set for boundary output that adds an optional characteristic velocity for
 * the pressure coefficient and an optional gauge temperature, each firing a change event when set.
 */
package eltabex.legacy_2012_1.domain.output;

import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.unitsystem.SIUS;

public class Boundaries extends AMeasurementSet {
    static final long serialVersionUID = 1L;
    
    /**
     * Field initializers run after the superclass constructor has stored the quantities, so this
     * default is set only when the constructor arguments include the pressure coefficient
     * quantity; otherwise it starts null.
     */
    private UnitDouble d_pressCoeffCharVel = getQuantities().contains(Quantity.PRESSURE_COEFFICIENT.create()) ? SIUS.newud(1.0, 8) : null;

    private UnitDouble d_gaugeTemperature = null; // no default
    
    public Boundaries(IQuantity... initmsrls) {
		super(initmsrls);
	}

    public int getOutputType() {
        return 16;
    }

    public UnitDouble getPressCoeffCharVel() {
        return d_pressCoeffCharVel;
    }

    public void setPressCoeffCharVel(UnitDouble pressCoeffCharVel) {
        d_pressCoeffCharVel = pressCoeffCharVel;
        changedEvt();
    }

    public UnitDouble getGaugeTemperature() {
        return d_gaugeTemperature;
    }

    public void setGaugeTemperature(UnitDouble gaugeTemperature) {
        this.d_gaugeTemperature = gaugeTemperature;
        changedEvt();
    }
}
