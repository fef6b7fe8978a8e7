/*
 * A measurement statistic limited to solid-type quantities that also tracks a set of surfaces.
 * Quantity, filter and bounds handling come from AMsrStat, and this class adds the surfaces on top
 * of them. Equality adds a comparison of the surface sets through Util.identitySetsEqual.
 * takeDepSnapshot adds the surfaces as weak links. taskReplaceDep handles surface replacement
 * itself and passes every other dependency to the superclass.
 */
package eltabex.legacy_2012_1.domain.output;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.domain.quantity.QuantityType;
import eltabex.legacy_2012_1.domain.quantity.QuantityUtil;
import eltabex.legacy_2012_1.domain.tasks.SetReplacementTask;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.util.Util;

import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.Task;

public class SolidMsrStat extends AMsrStat {
    static final long serialVersionUID = 1L;

    private final Set<Surface> d_surfaces;

    public SolidMsrStat(String name, IQuantity quant) {
        // Defaults to a unit box from (0,0,0) to (1,1,1), with no surfaces and an empty filter
        // list.
        this(name, quant, new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1,
                1, 1), 0), Collections.<Surface> emptyList(), Collections
                .<Integer> emptyList());
    }

    public SolidMsrStat(String name, IQuantity quant, IGeom bounds,
            Collection<Surface> surfaces, Collection<Integer> specFilter) {
        super(name, quant, specFilter, bounds);
        d_surfaces = new IdentityHashSet<Surface>(surfaces);
    }

    @Override
    public boolean equals(Object o) {
        return o == this
                || (o instanceof SolidMsrStat && super.equals(o) && Util
                        .identitySetsEqual(((SolidMsrStat) o).d_surfaces,
                                d_surfaces));
    }

    @Override
    public IObjectFilter<Quantity> getQuantityFilter() {
        return new QuantityUtil.TypeFilter(1, QuantityType.SOLID);
    }

    public Set<Surface> getSurfaces() {
        // Returns a read-only view, so callers can change the surfaces only through setSurfaces
        // and its change event.
        return Collections.unmodifiableSet(d_surfaces);
    }

    public void setSurfaces(Collection<Surface> surfaces) {
        // Replaces the contents of the set in place rather than the set itself, because d_surfaces
        // is final.
        d_surfaces.clear();
        d_surfaces.addAll(surfaces);
        changedEvt();
    }

    @Override
    public void takeDepSnapshot(DepList deps) {
        super.takeDepSnapshot(deps);
        // Surfaces are recorded as weak links; the inherited quantity link stays as the superclass
        // records it.
        deps.add(DLink.WEAK, d_surfaces);
    }

    @Override
    public <T extends IPyroObject> void removeInvalidReplacements(T replacer,
            Set<T> deps) {
        super.removeInvalidReplacements(replacer, deps);
    }

    @Override
    public Task taskReplaceDep(IPyroObject oldDep, IPyroObject newDep) {
        // A surface replacement edits d_surfaces directly; every other dependency type goes to the
        // superclass.
        if (oldDep instanceof Surface) {
            return new SetReplacementTask<>(this, d_surfaces, oldDep,
                    newDep);
        } else {
            return super.taskReplaceDep(oldDep, newDep);
        }
    }
}
