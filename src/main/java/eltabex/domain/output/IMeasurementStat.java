/*
 * Defines a named geometry source that reports one quantity and a replaceable set of integer
 * statistic codes. AMsrStat implements it.
 */
package eltabex.domain.output;

import java.util.Collection;
import java.util.Set;

import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.quantity.IQuantity;

public interface IMeasurementStat extends INamed, IPyroGeomSrc{
    static final long serialVersionUID = 7173967221677950372L;
    
    public IQuantity getQuantity();

    public Set<Integer> getStats();
    public void setStats(Collection<Integer> stats);
}
