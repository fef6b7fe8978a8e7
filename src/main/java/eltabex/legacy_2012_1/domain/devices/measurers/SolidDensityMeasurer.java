package eltabex.legacy_2012_1.domain.devices.measurers;

import org.jscience.physics.units.SI;

import eltabex.legacy_2012_1.domain.boundcond.mat.Material;
import eltabex.legacy_2012_1.domain.geom.AttachedPointLoc;
import eltabex.legacy_2012_1.domain.quantity.ObjectQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.util.Filters;

/**
 * Returns the density of a specified solid at a given depth.
 */
public class SolidDensityMeasurer extends SolidPointMeasurer {

  static final long serialVersionUID = 1;
  private UnitDouble d_depth;


  /**
   * Constructor with a depth of zero.
   * 
   * @param pName the name of the measurer
   * @param pQuantity the material of which the density is measured
   * @param pLocation location of the point to measure on the solid surface, must NOT be null
   */
  public SolidDensityMeasurer(String pName, ObjectQuantity<Material> pQuantity, AttachedPointLoc pLocation) {
    // The default depth is 0 m, the surface of the solid.
    this(pName, pQuantity, new UnitDouble(0, SI.METER), pLocation);
  }

  /**
   * Standard Constructor.
   * 
   * @param pName the name of the measurer
   * @param pQuantity the material of which we are measuring density.
   * @param pDepth the depth from the surface of the solid
   * @param pLocation location of the point to measure on the solid surface, must NOT be null
   */
  public SolidDensityMeasurer(String pName, ObjectQuantity<Material> pQuantity, UnitDouble pDepth, AttachedPointLoc pLocation) {
    super(pName, pQuantity, pLocation);
    d_depth = pDepth;
    // The quantity must be solid material density; the assert only runs with assertions enabled,
    // so otherwise a different quantity is accepted.
    assert(pQuantity.get() == Quantity.MATL_SOLID_DENSITY);
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pObject){
    // The depth is dereferenced here, so it must not be null when equality is checked.
    return (pObject instanceof SolidDensityMeasurer
      && super.equals(pObject)
      && d_depth.equals(((SolidDensityMeasurer)pObject).d_depth));
  }

  /**
   * Returns the appropriate filter for measurement quantities of this measurement.
   *
   * @return the appropriate filter for measurement quantities of this measurement.
   */
  public static IObjectFilter<Quantity> getQuantityFilter() {
    // Accepts the same single quantity the constructor asserts, so any choice offered through this
    // filter passes that check.
    return Filters.acceptOnly(Quantity.MATL_SOLID_DENSITY);
  }

  /**
   * Returns the depth of the <code>SolidDensityMeasurer</code> from the solid boundary.
   * 
   * @return the depth of the <code>SolidDensityMeasurer</code> from the solid boundary
   */
  public UnitDouble getDepth() {
    return d_depth;
  }

  /**
   * Sets the depth below the solid where this <code>SolidDensityMeasurer</code> is measuring
   * density
   * 
   * @param pDepth the depth below the solid
   */
  public void setDepth(UnitDouble pDepth) {
    d_depth = pDepth;
    changedEvt();
  }
}
