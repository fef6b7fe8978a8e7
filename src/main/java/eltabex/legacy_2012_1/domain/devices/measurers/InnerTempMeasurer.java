package eltabex.legacy_2012_1.domain.devices.measurers;

import org.jscience.physics.units.SI;

import eltabex.legacy_2012_1.domain.geom.AttachedPointLoc;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/**
 * Returns the inside wall temperature at the specified depth.
 */
public class InnerTempMeasurer extends SolidPointMeasurer {

  static final long serialVersionUID = 1;
  private UnitDouble d_depth;


  /**
   * Constructor with a depth of zero.
   * 
   * @param pName the name of the measurer
   * @param pLocation location of the point to measure on the solid surface, must NOT be null
   */
  public InnerTempMeasurer(String pName, AttachedPointLoc pLocation) {
    // The default depth is 0 m, the wall surface itself.
    this(pName, new UnitDouble(0, SI.METER), pLocation);
  }

  /**
   * Standard Constructor.
   * 
   * @param pName the name of the measurer
   * @param pDepth the depth of the measurement
   * @param pLocation location of the point to measure on the solid surface, must NOT be null
   */
  public InnerTempMeasurer(String pName, UnitDouble pDepth, AttachedPointLoc pLocation) {
    super(pName, Quantity.INSIDE_WALL_TEMPERATURE.create(), pLocation);
    d_depth = pDepth;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pObject){
    // The depth is dereferenced here, so it must not be null when equality is checked.
    return (pObject instanceof InnerTempMeasurer
      && super.equals(pObject)
      && d_depth.equals(((InnerTempMeasurer)pObject).d_depth));
  }

  /**
   * Returns the depth at which temperature is measured.
   * 
   * @return the depth at which temperature is measured.
   */
  public UnitDouble getDepth() {
    return d_depth;
  }

  /**
   * Sets the depth at which temperature is measured.
   * 
   * @param pDepth the depth into the wall
   */
  public void setDepth(UnitDouble pDepth) {
    d_depth = pDepth;
    // Listeners are notified only after the new depth is stored.
    changedEvt();
  }
}
