/*
 * A measurement statistic limited to gas-phase quantities. The base class keeps the name,
 * quantity, stats and geometry, and this class only narrows the filter used to choose a quantity.
 */
package eltabex.legacy_2012_1.domain.output;

import java.util.Collection;

import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.domain.quantity.QuantityType;
import eltabex.legacy_2012_1.domain.quantity.QuantityUtil;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;

/** A statistic of a gas phase quantity over a mesh, a plane or a box. */
public class GasMsrStat extends AMsrStat {
	static final long serialVersionUID = 1L;

	public GasMsrStat(String name, IQuantity q, IGeom geom, Collection<Integer> stats) {
		super(name, q, stats, geom);
	}

	@Override
	public IObjectFilter<Quantity> getQuantityFilter() {
		// Only quantities of type GAS pass this filter.
		return new QuantityUtil.TypeFilter(1, QuantityType.GAS);
	}
}
