package eltabex.legacy_2012_1.domain.devices.measurers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.devices.ASourceDevice;
import eltabex.legacy_2012_1.domain.devices.IBeamDevice;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.domain.signals.DoubleOutPin;
import eltabex.legacy_2012_1.domain.signals.ILogicOutPin;
import eltabex.legacy_2012_1.domain.signals.IOutPin;
import eltabex.legacy_2012_1.domain.signals.ISignalSource;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.LineSeg;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitLineSeg3D;

import thunderheadeng.scene3d.geom.IDisplayProps;

/**
 * Returns the layer height and the lower and upper temperatures along a beam.
 */
public class LayerMeasurer extends ASourceDevice implements IBeamDevice, IMeasurer {
  
  /**
   * These ids name the value pins and are shared by every instance.
   */
  public static final String HEIGHT_ID = Intl.intl("HEIGHT");
  public static final String LOWERTEMP_ID = Intl.intl("LTEMP");
  public static final String UPPERTEMP_ID = Intl.intl("UTEMP");

  
  static final long serialVersionUID = 1;

  /** the measuring beam */
  private UnitLineSeg3D d_beam;

  /** measurements */
  private MeasureOutInfo d_height;
  private MeasureOutInfo d_upperTemp;
  private MeasureOutInfo d_lowerTemp;
  
  /** geometry properties */
  private static final IPrimProps s_primProps 
    = new IPrimProps.Edge(new Color(0.70f, 0.70f, 0f), 1);




  /** Constructor measuring only the layer height along a default vertical beam. */
  public LayerMeasurer(String pName) {
    // The default beam runs straight up from the origin to 3 m above it, and only the layer height
    // is enabled.
    this(pName, true, false, false, new UnitLineSeg3D(0,0,0,0,0,3, SI.METER));
  }

  /** standard constructor */
  public LayerMeasurer(String pName, boolean pHeights, boolean pUpperTemps,
                       boolean pLowerTemps, UnitLineSeg3D pBeam) {
    super(pName);
    d_beam = pBeam;
    
    // Each measurement gets its own value pin and alarm, all owned by this device; a disabled
    // measurement still keeps its pins.
    d_height = new MeasureOutInfo(this,
                                  pHeights,
                                  new LayerPin(this, HEIGHT_ID, Quantity.LAYER_HEIGHT.create()),
                                  Intl.intl("HT_ALARM"));
    d_upperTemp = new MeasureOutInfo(this,
                                     pUpperTemps,
                                     new LayerPin(this, UPPERTEMP_ID, Quantity.UPPER_TEMPERATURE.create()),
                                     Intl.intl("UT_ALARM"));
    d_lowerTemp = new MeasureOutInfo(this,
                                     pLowerTemps,
                                     new LayerPin(this, LOWERTEMP_ID, Quantity.LOWER_TEMPERATURE.create()),
                                     Intl.intl("LT_ALARM"));
  }


  /** {@inheritDoc} */
  public boolean latches( ILogicOutPin pPin ) {
    // Pins are matched by identity, so only this device's own alarm pins can report latching; any
    // other pin gives false.
    if (pPin == d_height.getAlarmPin())
      return d_height.latches();
    if (pPin == d_upperTemp.getAlarmPin())
      return d_upperTemp.latches();
    if (pPin == d_lowerTemp.getAlarmPin())
      return d_lowerTemp.latches();
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override public Object clone() {
    // super.clone leaves the three infos shared with the original, so each is cloned with the copy
    // as source and its pins belong to the new device.
    LayerMeasurer that = (LayerMeasurer)super.clone();

    that.d_height = (MeasureOutInfo)d_height.clone(that);
    that.d_upperTemp = (MeasureOutInfo)d_upperTemp.clone(that);
    that.d_lowerTemp = (MeasureOutInfo)d_lowerTemp.clone(that);
    
    return that;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pObject){
    if (!(pObject instanceof LayerMeasurer)) return false;
    LayerMeasurer that = (LayerMeasurer)pObject;    
    return (super.equals(pObject) 
      && this.d_height.equals(that.d_height)
      && this.d_lowerTemp.equals(that.d_lowerTemp)
      && this.d_upperTemp.equals(that.d_upperTemp)
      && this.d_beam.equals(that.d_beam));
  }

  /** {@inheritDoc} */
  public int getNumMeasurements() {
    // Always 3, even when some measurements are disabled; indices 0, 1 and 2 are height, lower and
    // upper temperature.
    return 3;
  }

  /** {@inheritDoc} */
  public IQuantity getQuantity( int pIndex ) {
    // Must keep the same index order as getMsrInfo. A new quantity is created on every call, and
    // an index outside 0 to 2 gives null.
    switch (pIndex) {
      case 0:
        return Quantity.LAYER_HEIGHT.create();
      case 1:
        return Quantity.LOWER_TEMPERATURE.create();
      case 2:
        return Quantity.UPPER_TEMPERATURE.create();
      default:
        return null;
    }
  }

  /** {@inheritDoc} */
  public MeasureOutInfo getMsrInfo( int pIndex ) {
    switch (pIndex) {
      case 0:
        return d_height;
      case 1:
        return d_lowerTemp;
      case 2:
        return d_upperTemp;
      default:
        return null;
    }
  }
  
  /**
   * Gets the height's measure info.
   *
   * @return the height's measure info.
   */
  public MeasureOutInfo getHeightInfo() {
    return d_height;
  }

  /**
   * Gets the lower temperature's measure info.
   *
   * @return the lower temperature's measure info.
   */
  public MeasureOutInfo getLowerTempInfo() {
    return d_lowerTemp;
  }

  /**
   * Gets the upper temperature's measure info.
   *
   * @return the upper temperature's measure info.
   */
  public MeasureOutInfo getUpperTempInfo() {
    return d_upperTemp;
  }

  /** {@inheritDoc} */
  public List<? extends IOutPin> getOutputPins() {
    // Pins come out in index order: height, lower, upper. The capacity of 3 is only a starting
    // size, since each info may add a value pin and an alarm pin, up to 6 in all.
    ArrayList<IOutPin> outputPins = new ArrayList<IOutPin>(3);
    d_height.getPins(outputPins);
    d_lowerTemp.getPins(outputPins);
    d_upperTemp.getPins(outputPins);
    return outputPins;
  }

  /**
   * Sets the measurements.
   *
   * @param pHeight true iff we are measuring the layer height.
   * @param pLower true iff we are measuring the lower temperature.
   * @param pUpper true iff we are measuring the upper temperature.
   */
  public void setMeasures(boolean pHeight, boolean pLower, boolean pUpper) {
    // Updates are paused so the three enable changes are handled together rather than one at a
    // time.
    pauseUpdates();
    d_height.setEnabled(pHeight);
    d_lowerTemp.setEnabled(pLower);
    d_upperTemp.setEnabled(pUpper);
    resumeUpdates();
  }
  
  /**
   * Returns true iff the layer height is measured.
   *
   * @return true iff the layer height is measured.
   */
  public boolean measureHeight() {
    return d_height.isEnabled();
  }

  /**
   * Returns true iff the lower temperature is measured.
   *
   * @return true iff the lower temperature is measured.
   */
  public boolean measureLowerTemp() {
    return d_lowerTemp.isEnabled();
  }

  /**
   * Returns true iff the upper temperature is measured.
   *
   * @return true iff the upper temperature is measured.
   */
  public boolean measureUpperTemp() {
    return d_upperTemp.isEnabled();
  }

  /**
   * Sets the defining beam of the <code>LayerMeasurer</code>.
   * 
   * @param pBeam a <code>UnitLineSeg3D</code>
   */
  public void setBeam(UnitLineSeg3D pBeam) {
    d_beam = pBeam;
    changedEvt();
  }

  /**
   * Gets the defining <code>UnitLineSeg3D</code> of the <code>LayerMeasurer</code>.
   * 
   * @return the defining <code>UnitLineSeg3D</code> of the <code>LayerMeasurer</code>.
   */
  public UnitLineSeg3D getBeam() {
    return d_beam;
  }
  
  /** {@inheritDoc} */
  public DisplayGeom getDisplayGeom(IDisplayProps pProps) {
    return new DisplayGeom(getGeom(), s_primProps);
  }
  
  /** {@inheritDoc} */
  public IGeom getGeom() {
    // The beam is read in Geometry.LU units; setGeom converts back with the same units.
    return new LineSeg(d_beam.getP1(Geometry.LU), d_beam.getP2(Geometry.LU));
  }
  
  /** {@inheritDoc} */
  public void setGeom(IGeom pGeom, boolean pFinal) {
    // Geometry that is not a line segment after finalizing is ignored and leaves the beam
    // unchanged.
    pGeom = Geometry.finalize(pGeom, pFinal);
    if (pGeom instanceof LineSeg) {
      LineSeg line = (LineSeg)pGeom;
      setBeam(new UnitLineSeg3D(line.p1, line.p2, Geometry.LU));
    }
  }


  /**
   * An output pin specific to making logic diagrams for layer measurers.
   */
  public static class LayerPin extends DoubleOutPin {

    static final long serialVersionUID = 5796923347439345807L;

    /** The quantity measured. */
    public final IQuantity d_measurement;

    /**
     * Constructor for a pin for the specified source
     * @param pSource the source of the pin, cannot be null
     * @param pName the name of the input, cannot be null
     * @param pQuantity The quantity measured.
     */
    public LayerPin(ISignalSource pSource, String pName, IQuantity pQuantity) {
      // The pin's unit type comes from the quantity, so the quantity must not be null.
      super(pSource, pName, pQuantity.get().unitType);
      d_measurement = pQuantity;
    }

    public boolean equals(Object pThat) {
      if (!(pThat instanceof LayerPin)) return false;
      LayerPin that = (LayerPin)pThat;
      return super.equals(that) && this.d_measurement.equals(that.d_measurement);
    }

    public int hashCode() {
      // The quantity's hash is included because equals also compares the quantity, so equal pins
      // hash alike.
      return super.hashCode() - 1719520006 + d_measurement.hashCode();
    }
  }

}
