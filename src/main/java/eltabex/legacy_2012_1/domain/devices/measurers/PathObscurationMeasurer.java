package eltabex.legacy_2012_1.domain.devices.measurers;

import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitLineSeg3D;

/**
 * Returns the percent path obscuration.
 */
public class PathObscurationMeasurer extends ABeamMeasurer {

  static final long serialVersionUID = 1;


  /**
   * Standard Constructor.
   * 
   * @param pName the name of the measurer
   * @param pBeam the beam through which the measurement is to be taken
   */
  public PathObscurationMeasurer(String pName, UnitLineSeg3D pBeam) {
    super(pName, Quantity.PATH_OBSCURATION.create(), pBeam);
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pObject){
    return (pObject instanceof PathObscurationMeasurer&& super.equals(pObject));
  }

  /** Ensures that only the path obscuration quantity is used. */
  public void setQuantity(IQuantity pQuantity) {
    // The argument is only checked, never stored, so the quantity stays path obscuration as set in
    // the constructor.
    assert(pQuantity.get() == Quantity.PATH_OBSCURATION);
  }
}
