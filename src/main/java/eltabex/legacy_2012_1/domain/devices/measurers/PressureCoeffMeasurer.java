package eltabex.legacy_2012_1.domain.devices.measurers;

import eltabex.legacy_2012_1.domain.geom.AttachedPointLoc;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.unitsystem.SIUS;

/**
 * Returns the pressure coefficient, Cp.
 */
public class PressureCoeffMeasurer extends SolidPointMeasurer {

  static final long serialVersionUID = 1;
  private UnitDouble d_charVel;


  /**
   * Constructor with a characteristic velocity of 1.
   * 
   * @param pName the name of the measurer
   * @param pLocation location of the point to measure on the solid surface, must NOT be null
   */
  public PressureCoeffMeasurer(String pName, AttachedPointLoc pLocation) {
    // The default characteristic velocity has a magnitude of 1.0.
    this(pName, SIUS.newud(1.0, 8), pLocation);
  }

  /**
   * Standard Constructor.
   * 
   * @param pName the name of the measurer
   * @param pCharVel characteristic velocity, very often the freestream velocity
   * @param pLocation location of the point to measure on the solid surface, must NOT be null
   */
  public PressureCoeffMeasurer(String pName, UnitDouble pCharVel, AttachedPointLoc pLocation) {
    super(pName, Quantity.PRESSURE_COEFFICIENT.create(), pLocation);
    d_charVel = pCharVel;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pObject){
    // The velocity is dereferenced here, so it must not be null when equality is checked.
    return (pObject instanceof PressureCoeffMeasurer
      && super.equals(pObject)
      && d_charVel.equals(((PressureCoeffMeasurer)pObject).d_charVel));
  }
  
  /**
   * Sets the characteristic velocity to use when calculating Cp.
   * 
   * @param pVel the new characteristic velocity
   */
  public void setCharacteristicVel(UnitDouble pVel) {
    d_charVel = pVel;
    // Listeners are notified only after the new velocity is stored, so they see the new value.
    changedEvt();
  }

  /**
   * Gets the characteristic velocity to use when calculating Cp.
   * 
   * @return the characteristic velocity to use when calculating Cp
   */
  public UnitDouble getCharacteristicVel() {
    return d_charVel;
  }
}
