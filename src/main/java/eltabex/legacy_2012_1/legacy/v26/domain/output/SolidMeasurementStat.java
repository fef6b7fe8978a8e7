/*
 * Solid form of the per-grid hook, building a SolidMsrStat that also receives this object's
 * surface set.
 */
package eltabex.legacy_2012_1.legacy.v26.domain.output;

import java.util.Collection;
import java.util.Set;

import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.output.IMeasurementStat;
import eltabex.legacy_2012_1.domain.output.SolidMsrStat;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;

public class SolidMeasurementStat extends AMeasurementStat {
	static final long serialVersionUID = 1L;
	/**
	 * The same set reference is handed to every stat this object creates, one per grid.
	 */
	private Set<Surface> d_surfaces;

	@Override
	protected IMeasurementStat newStat(String name, IQuantity quantity, IGeom geo, Collection<Integer> stats) {
		return new SolidMsrStat(name, quantity, geo, d_surfaces, stats);
	}
}
