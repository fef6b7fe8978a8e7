/*
 * Defines a measurement stat whose quantity filter is built from the DEVICE_1D output type and the
 * GAS quantity type. The base class handles the stat's quantity, statistics and geometry.
 */
package eltabex.domain.output;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;

/** Represents one stat of a measurement. */
public class GasMsrStat extends AMsrStat{
    static final long serialVersionUID = 1;

    public GasMsrStat(String name, IQuantity msr){
        // Defaults to an axis-aligned box from (0,0,0) to (1,1,1) with no statistics. An AABoxGeom
        // passes the base class's asserted geometry check.
        this(name, msr, new AABoxGeom(new Point3d(0,0,0), new Point3d(1,1,1), 0), Collections.<Integer>emptyList());
    }


    /**
     * @see AMsrStat#AMsrStat(String, IQuantity, Collection, IGeom)
     */
    public GasMsrStat(String name, IQuantity msr, IGeom geom, Collection<Integer> stats) {
        // The arguments are reordered here: this constructor takes the geometry before the
        // statistics, but the base constructor takes the statistics first.
        super(name, msr, stats, geom);
    }

    @Override
    public boolean equals(Object o){
        // Requires the other object to also be a GasMsrStat, so another stat type with the same
        // quantity, statistics and geometry is not equal to this one.
        return o==this || (o instanceof GasMsrStat && super.equals(o));
    }
    @Override
    public Predicate<Quantity> getQuantityFilter() {
        // Builds a new filter on every call.
        return new QuantityUtil.TypeFilter(QuantityOutput.DEVICE_1D, QuantityType.GAS);
    }
}
