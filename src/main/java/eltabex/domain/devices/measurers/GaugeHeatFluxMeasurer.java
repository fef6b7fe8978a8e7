package eltabex.domain.devices.measurers;

import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A point in space that measures incident radiative heat flux to
 * a theoretical heat flux gauge.
 */
public class GaugeHeatFluxMeasurer extends SolidPointMeasurer {

    static final long serialVersionUID = 1L;

    private UnitDouble d_gaugeTemperature;

    /**
     * A new heat flux gauge point
     *
     * @param desc
     * @param gaugeTemp
     * @param loc
     */
    public GaugeHeatFluxMeasurer(String desc, UnitDouble gaugeTemp, AttachedPointLoc loc) {
        // The quantity is always gauge heat flux; only the gauge temperature varies per device.
        super(desc, Quantity.GAUGE_HEAT_FLUX.create(), loc);
        d_gaugeTemperature = gaugeTemp;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof GaugeHeatFluxMeasurer) && super.equals(obj)
            && theUtil.equal(this.d_gaugeTemperature, ((GaugeHeatFluxMeasurer) obj).d_gaugeTemperature);
    }

    public void setGaugeTemperature(UnitDouble t) {
        // Fires a change event so dependents see the new gauge temperature.
        d_gaugeTemperature = t;
        changedEvt();
    }

    public UnitDouble getGaugeTemperature() { return d_gaugeTemperature; }
}
