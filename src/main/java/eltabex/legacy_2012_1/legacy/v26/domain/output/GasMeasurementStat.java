/*
 * Gas form of the per-grid hook, building a GasMsrStat from the given name, quantity, geometry and
 * stat ids, and keeping no state of its own.
 */
package eltabex.legacy_2012_1.legacy.v26.domain.output;

import java.util.Collection;

import eltabex.legacy_2012_1.domain.output.GasMsrStat;
import eltabex.legacy_2012_1.domain.output.IMeasurementStat;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;

public class GasMeasurementStat extends AMeasurementStat {
	static final long serialVersionUID = 1L;

	@Override
	protected IMeasurementStat newStat(String name, IQuantity quantity, IGeom geo, Collection<Integer> stats) {
		return new GasMsrStat(name, quantity, geo, stats);
	}
}
