package eltabex.domain.devices.measurers;

import java.util.function.Predicate;

import org.jscience.physics.units.SI;

import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.geom.AttachedPointLoc;
import eltabex.domain.quantity.ObjectQuantity;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Filters;

public class SolidDensityMeasurer extends SolidPointMeasurer {

    static final long serialVersionUID = 1L;

    private UnitDouble d_depth;

    /**
     * A new surface point measurement device
     *
     * @param desc
     * @param quantity
     * @param loc
     */
    public SolidDensityMeasurer(String desc, ObjectQuantity<Material> quantity, AttachedPointLoc loc) {
        // Depth 0 m means the reading is taken at the surface itself.
        this(desc, quantity, new UnitDouble(0, SI.METER), loc);
    }

    /**
     * A new surface point measurement device that measures at a specified depth
     *
     * @param desc
     * @param quantity
     * @param depth
     * @param loc
     */
    public SolidDensityMeasurer(String desc, ObjectQuantity<Material> quantity, UnitDouble depth, AttachedPointLoc loc) {
        super(desc, quantity, loc);
        d_depth = depth;
        // Checked only when assertions are enabled, after the superclass has already taken the
        // quantity.
        assert (quantity.get() == Quantity.MATL_SOLID_DENSITY);
    }

    @Override
    public boolean equals(Object obj) {
        // Depth must be non-null, or comparing throws a NullPointerException.
        return (obj instanceof SolidDensityMeasurer) && super.equals(obj)
            && this.d_depth.equals(((SolidDensityMeasurer) obj).d_depth);
    }

    /**
     * @return a predicate that identifies the types of quantities this object can measure
     */
    public static Predicate<Quantity> getQuantityFilter() {
        // Only solid density is accepted, matching the assertion in the constructor.
        return Filters.accept(Quantity.MATL_SOLID_DENSITY);
    }

    /**
     * @return the depth where the measurement is taken
     */
    public UnitDouble getDepth() { return d_depth; }

    /**
     * Set the depth into the surface that is measured
     *
     * @param depth
     */
    public void setDepth(UnitDouble depth) {
        d_depth = depth;
        // Fires a change event so dependents see the new depth.
        changedEvt();
    }

}
