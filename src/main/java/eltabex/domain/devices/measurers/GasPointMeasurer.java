/*
 * Models a fixed point in open space that measures a gas-phase quantity and reports it as
 * one-dimensional device output. Its state is one location, which every setter path funnels
 * through setLocation so a change event follows each update. The geometry methods convert between
 * that location and a displayable point. getGeom pairs the location with a shared origin point,
 * and setGeom accepts either that wrapper or a bare point and writes the result back as a
 * location.
 */
package eltabex.domain.devices.measurers;

import java.awt.Color;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.domain.devices.FreePointGeom;
import eltabex.domain.devices.IFreePointDevice;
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
 * A point in space that measures some property of the gas phase
 */
public class GasPointMeasurer extends AMeasuringDevc implements IFreePointDevice {

    static final long serialVersionUID = 1L;

    private FreePointLoc d_location;

    /**
     * A new gas point
     *
     * @param desc
     * @param q
     * @param loc
     */
    public GasPointMeasurer(String desc, IQuantity q, FreePointLoc loc) {
        super(desc, q);
        d_location = loc;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both are this class, the superclass fields match and the stored
        // locations are equal.
        return (obj instanceof GasPointMeasurer) && super.equals(obj)
            && this.d_location.equals(((GasPointMeasurer) obj).d_location);
    }

    @Override
    public FreePointLoc getLocation() { return d_location; }

    @Override
    public void setLocation(FreePointLoc location) {
        d_location = location;
        // The event fires after the field is stored, so listeners see the new location.
        changedEvt();
    }

    /**
     * @return the type of quantity this device can produce
     */
    public static QuantityType getQuantityType() { return QuantityType.GAS; }

    /**
     * @return the data export type for this device
     */
    public static int getOutputType() { return QuantityOutput.DEVICE_1D; }

    /**
     * @return a predicate that identifies measurable quantities
     */
    public static Predicate<Quantity> getQuantityFilter() {
        // Accepts only quantities that are both gas-type and exported as 1D device data.
        return new QuantityUtil.TypeFilter(getOutputType(), getQuantityType());
    }

    @Override
    public DisplayGeom getDisplayGeom(IDisplayProps props) {
        return new DisplayGeom(this.getGeom(), s_primProps);
    }

    private static final IPrimProps s_primProps =
        new IPrimProps.Vertex(new Color(0.7f, 0.7f, 0.0f), 10d);

    /**
     * One origin point is shared by every instance; the location supplied to FreePointGeom carries
     * the actual position.
     */
    private static final IGeom s_baseGeom = new Point(new Point3d(0.0, 0.0, 0.0));

    @Override
    public IGeom getGeom() { return new FreePointGeom(d_location, s_baseGeom); }

    @Override
    public void setGeom(IGeom geom, boolean isFinal) {
        // Finalizing comes first so the type checks below see the finalized geometry.
        geom = Geometry.finalize(geom, isFinal);

        if (geom instanceof FreePointGeom) {
            setLocation(((FreePointGeom) geom).loc);
        } else if (geom instanceof Point) {
            // A bare point keeps the other settings of the current location and replaces only its
            // coordinates. Any other geometry type is ignored.
            setLocation(d_location.setLoc(((Point) geom).loc));
        }
    }

}
