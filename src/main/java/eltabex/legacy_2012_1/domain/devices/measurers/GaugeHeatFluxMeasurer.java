package eltabex.legacy_2012_1.domain.devices.measurers;

import eltabex.legacy_2012_1.domain.geom.AttachedPointLoc;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.util.theUtil;

/**
 * Returns the gauge heat flux at a solid boundary.
 */
public class GaugeHeatFluxMeasurer extends SolidPointMeasurer {

  static final long serialVersionUID = 1;
  
  /** the gauge temperature */
  private UnitDouble d_gaugeTemperature;


  /**
   * Standard Constructor.
   * 
   * @param pName the name of the measurer
   * @param pGaugeTemperature the gauge temperature
   * @param pLocation location of the point to measure on the solid surface, must NOT be null
   */
  public GaugeHeatFluxMeasurer(String pName, UnitDouble pGaugeTemperature, AttachedPointLoc pLocation) {
    // The measured quantity is always gauge heat flux; only the gauge temperature differs between
    // instances.
    super(pName, Quantity.GAUGE_HEAT_FLUX.create(), pLocation);
    d_gaugeTemperature = pGaugeTemperature;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pObject){
    // Two measurers are equal only if the base state matches and their gauge temperatures compare
    // equal through theUtil.equal.
    return (pObject instanceof GaugeHeatFluxMeasurer
      && super.equals(pObject)
      && theUtil.equal(d_gaugeTemperature, ((GaugeHeatFluxMeasurer)pObject).d_gaugeTemperature));
  }
  
  /**
   * Sets the gauge temperature.
   * 
   * @param pTemp the new gauge temperature
   */
  public void setGaugeTemperature(UnitDouble pTemp) {
    d_gaugeTemperature = pTemp;
    // The change event fires after the field is set, so listeners read the new temperature.
    changedEvt();
  }


  /**
   * Gets the gauge temperature of the <code>GaugeHeatFluxMeasurer</code>.
   * 
   * @return the gauge temperature of the <code>GaugeHeatFluxMeasurer</code>
   */
  public UnitDouble getGaugeTemperature() {
    return d_gaugeTemperature;
  }
}
