package eltabex.domain.devices.measurers;

import java.awt.Color;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.domain.devices.AttachedPointGeom;
import eltabex.domain.devices.IAttachedPointDevice;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * Base class for all point measurements attached to the surface of a solid.
 */
public class SolidPointMeasurer extends AMeasuringDevc implements IAttachedPointDevice {

  static final long serialVersionUID = 1;

  /** The location of measured point. */
  private AttachedPointLoc d_loc;
  
  /** point display properties */
  private static final IPrimProps s_primProps 
    = new IPrimProps.Vertex(new Color(0.70f, 0.70f, 0f), 10);

  /** point probe */
  private static final IGeom s_baseGeom = new Point(new Point3d(0,0,0));

  /**
   * Constructor
   * @param pName the name of the measurer device
   * @param pQuantity the measurement quantity
   * @param pLocation location of the point to measure, must NOT be null
   */
  public SolidPointMeasurer(String pName, IQuantity pQuantity, AttachedPointLoc pLocation) {
    super(pName, pQuantity);
    // The location is not checked here; equals, getLocation and getGeom all dereference it.
    d_loc = pLocation;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pObject){
    // Equal when the base fields and the attached locations are equal.
    return (pObject instanceof SolidPointMeasurer
      && super.equals(pObject)
      && d_loc.equals(((SolidPointMeasurer)pObject).d_loc));
  }

  /** {@inheritDoc} */
  public FreePointLoc getLocation() {
    // Derived from the attached location on every call; there is no setter for a free point here.
    return d_loc.toFreePoint();
  }

  /** {@inheritDoc} */
  public AttachedPointLoc getAttachedLocation() {
    return d_loc;
  }
  
  /** {@inheritDoc} */
  public void setLocation(AttachedPointLoc pLoc) {
    d_loc = pLoc;
    changedEvt();
  }

  /**
   * Gets the measurement quantity type.
   *
   * @return the measurement quantity type.
   */
  public static QuantityType getQuantityType() {
    return QuantityType.SOLID;
  }
  
  /**
   * Gets the measurement quantity output type.
   *
   * @return the measurement quantity output type.
   */
  public static int getOutputType() {
    return QuantityOutput.DEVICE_1D;
  }
  
  /** Returns the measurement quantities filter. */
  public static Predicate<Quantity> getQuantityFilter() {
    // Accepts only quantities that are one-value device outputs of the solid type.
    return new QuantityUtil.TypeFilter(getOutputType(), getQuantityType());
  }

  /** {@inheritDoc} */
  public DisplayGeom getDisplayGeom(IDisplayProps pProps) {
    return new DisplayGeom(getGeom(), s_primProps);
  }
  
  /** {@inheritDoc} */
  public IGeom getGeom() {
    // Built from the current location on every call; moving the result moves the device only
    // through setGeom.
    return new AttachedPointGeom(d_loc, s_baseGeom);
  }
  
  /** {@inheritDoc} */
  public void setGeom(IGeom pGeom, boolean pFinal) {
    // An attached geometry replaces the location outright, a plain point moves it through setLoc,
    // and any other geometry is ignored.
    pGeom = Geometry.finalize(pGeom, pFinal);
    if (pGeom instanceof AttachedPointGeom) {
      setLocation(((AttachedPointGeom)pGeom).loc);
    } else if (pGeom instanceof Point) {
      setLocation(d_loc.setLoc(((Point)pGeom).loc));
    }
  }
}
