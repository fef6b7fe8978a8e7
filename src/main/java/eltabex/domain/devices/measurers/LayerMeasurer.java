/*
 * A beam device that can measure three layer quantities: layer height, lower-layer temperature and
 * upper-layer temperature. Each quantity is held in its own MeasureOutInfo, which owns a value pin
 * and an alarm pin and records whether that measurement is exported. Indexed access uses the order
 * 0 height, 1 lower temperature, 2 upper temperature. getOutputPins returns only the pins of
 * enabled measurements. The beam is stored as a unit-carrying segment and is converted to and from
 * a plain LineSeg with Geometry.LU for display and editing.
 */
package eltabex.domain.devices.measurers;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.domain.devices.ASourceDevice;
import eltabex.domain.devices.IBeamDevice;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.signals.DoubleOutPin;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.units.UnitLineSeg3D;

public class LayerMeasurer extends ASourceDevice implements IBeamDevice, IMeasurer {

    static final long serialVersionUID = 1L;

    /**
     * These three ids become the names of the value pins created in the constructor.
     */
    public static final String HEIGHT_ID = Intl.intl("HEIGHT");

    public static final String LOWERTEMP_ID = Intl.intl("LTEMP");

    public static final String UPPERTEMP_ID = Intl.intl("UTEMP");

    private MeasureOutInfo d_height, d_upperTemp, d_lowerTemp;

    /**
     * Beam endpoints with units; getGeom and setGeom convert them using Geometry.LU.
     */
    private UnitLineSeg3D d_beam;

    /**
     * A new layer measurement device
     *
     * @param desc
     */
    public LayerMeasurer(String desc) {
        // By default only height is measured, along a vertical beam from the origin to 3 m up the
        // z axis.
        this(desc, true, false, false, new UnitLineSeg3D(0d, 0d, 0d, 0d, 0d, 3d, SI.METER));
    }

    /**
     * A new layer measurement device
     *
     * @param desc
     */
    public LayerMeasurer(String desc, boolean measureHeight, boolean upperTemp, boolean lowerTemp, UnitLineSeg3D beam) {
        super(desc);

        d_beam = beam;

        // The infos are built in the order height, upper, lower, which differs from the index
        // order used by getQuantity and getMsrInfo.
        d_height = new MeasureOutInfo(this, measureHeight,
            new LayerPin(this, HEIGHT_ID, Quantity.LAYER_HEIGHT.create()),
            Intl.intl("HT_ALARM"));

        d_upperTemp = new MeasureOutInfo(this, upperTemp,
            new LayerPin(this, UPPERTEMP_ID, Quantity.UPPER_TEMPERATURE.create()),
            Intl.intl("UT_ALARM"));

        d_lowerTemp = new MeasureOutInfo(this, lowerTemp,
            new LayerPin(this, LOWERTEMP_ID, Quantity.LOWER_TEMPERATURE.create()),
            Intl.intl("LT_ALARM"));


    }

    @Override
    public boolean latches(ILogicOutPin pin) {
        // Pins are matched by identity against each alarm pin, so a pin that belongs to another
        // device falls through to false.
        if (pin == d_height.getAlarmPin()) {
            return d_height.latches();
        } else if (pin == d_upperTemp.getAlarmPin()) {
            return d_upperTemp.latches();
        } else if (pin == d_lowerTemp.getAlarmPin()) {
            return d_lowerTemp.latches();
        }
        return false;
    }

    @Override
    public Object clone() {
        LayerMeasurer clone = (LayerMeasurer) super.clone();

        // Each info is cloned with the copy as its source, so the copied pins report the new
        // device instead of this one.
        clone.d_height = (MeasureOutInfo) d_height.clone(clone);
        clone.d_upperTemp = (MeasureOutInfo) d_upperTemp.clone(clone);
        clone.d_lowerTemp = (MeasureOutInfo) d_lowerTemp.clone(clone);

        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LayerMeasurer)) { return false; }

        LayerMeasurer lm = (LayerMeasurer) obj;

        // The infos' equality covers only their enabled flag and alarm info, so two devices whose
        // pins differ can still compare equal.
        return super.equals(lm)
            && this.d_height.equals(lm.d_height)
            && this.d_lowerTemp.equals(lm.d_lowerTemp)
            && this.d_upperTemp.equals(lm.d_upperTemp)
            && this.d_beam.equals(lm.d_beam);
    }

    /**
     * @return the number of quantities this item measures
     */
    @Override
    public int getNumMeasurements() {
        // Always 3, whether or not a measurement is enabled.
        return 3;
    }

    /**
     * @param ndx index
     * @return the quantities measured
     */
    @Override
    public IQuantity getQuantity(int ndx) {
        // Each call creates a new quantity. Any index outside 0 to 2 yields null.
        switch (ndx) {
            case 0:
                return Quantity.LAYER_HEIGHT.create();
            case 1:
                return Quantity.LOWER_TEMPERATURE.create();
            case 2:
                return Quantity.UPPER_TEMPERATURE.create();
        }
        return null;
    }

    /**
     * @param ndx index
     * @return the measure info
     */
    @Override
    public MeasureOutInfo getMsrInfo(int ndx) {
        // Uses the same index order as getQuantity, so index 1 is the lower temperature even
        // though the constructor builds it last.
        switch (ndx) {
            case 0:
                return d_height;
            case 1:
                return d_lowerTemp;
            case 2:
                return d_upperTemp;
        }

        return null;
    }

    /**
     * @return the height measurement info
     */
    public MeasureOutInfo getHeightInfo() { return d_height; }

    /**
     * @return the lower temperature measurement info
     */
    public MeasureOutInfo getLowerTempInfo() { return d_lowerTemp; }

    /**
     * @return the upper temperature measurement info
     */
    public MeasureOutInfo getUpperTempInfo() { return d_upperTemp; }

    @Override
    public List<? extends IOutPin> getOutputPins() {
        // Three is only the starting capacity. With all three measurements enabled and each one
        // carrying alarm info, the list holds 6 pins, ordered height, lower, upper.
        List<IOutPin> pins = new ArrayList<>(3);
        d_height.getPins(pins);
        d_lowerTemp.getPins(pins);
        d_upperTemp.getPins(pins);

        return pins;
    }

    /**
     * Change which measurements this device takes
     *
     * @param height
     * @param lowerTemp
     * @param upperTemp
     */
    public void setMeasures(boolean height, boolean lowerTemp, boolean upperTemp) {

        // Pausing groups the three enable changes into one update, because each setEnabled may
        // disconnect dependents and fire its own change event.
        pauseUpdates();

        d_height.setEnabled(height);
        d_lowerTemp.setEnabled(lowerTemp);
        d_upperTemp.setEnabled(upperTemp);

        resumeUpdates();

    }

    /**
     * @return whether this device will export the layer height signal
     */
    public boolean measureHeight() {
        return d_height.isEnabled();
    }

    /**
     * @return whether this device will export the lower temperature signal
     */
    public boolean measureLowerTemp() {
        return d_lowerTemp.isEnabled();
    }

    /**
     * @return whether this device will export the upper temperature signal
     */
    public boolean measureUpperTemp() {
        return d_upperTemp.isEnabled();
    }

    /**
     * Change the beam line of this layer thermocouple
     *
     * @param beam
     */
    public void setBeam(UnitLineSeg3D beam) {
        d_beam = beam;
        changedEvt();
    }

    @Override
    public UnitLineSeg3D getBeam() { return d_beam; }

    @Override
    public DisplayGeom getDisplayGeom(IDisplayProps props) {
        return new DisplayGeom(this.getGeom(), s_primProps);
    }

    private static final IPrimProps s_primProps =
        new IPrimProps.Edge(new Color(0.7f, 0.7f, 0.0f), 1d, IPrimProps.DEF_STIPPLE, 0);

    @Override
    public IGeom getGeom() {
        // Converts the stored unit segment into plain coordinates in the Geometry.LU unit.
        return new LineSeg(d_beam.getP1(Geometry.LU), d_beam.getP2(Geometry.LU));
    }

    @Override
    public void setGeom(IGeom geom, boolean isFinal) {
        geom = Geometry.finalize(geom, isFinal);

        // Any geometry that is not a line segment is ignored and leaves the beam unchanged.
        if (geom instanceof LineSeg) {
            LineSeg line = (LineSeg) geom;
            setBeam(new UnitLineSeg3D(line.p1, line.p2, Geometry.LU));
        }
    }

    /**
     * An output pin to take measurements from this layer thermocouple
     */
    public static class LayerPin extends DoubleOutPin {
        static final long serialVersionUID = 5796923347439345807L;

        public final IQuantity d_measurement;

        public LayerPin(ISignalSource source, String name, IQuantity measurement) {
            // The pin's unit type comes from the quantity it carries.
            super(source, name, measurement.get().unitType);
            d_measurement = measurement;
        }

        @Override
        public boolean equals(Object obj) {
            return (obj instanceof LayerPin) && super.equals(obj)
                && d_measurement.equals(((LayerPin) obj).d_measurement);
        }

        @Override
        public int hashCode() {
            // Mixes the measurement's hash into the superclass hash, so it stays consistent with
            // equals, which also compares the measurement.
            return super.hashCode() - 1719520006 + d_measurement.hashCode();
        }
    }


}
