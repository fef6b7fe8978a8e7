/*
 * Expands one measurement over a set of grids into current statistic objects, one per grid, each
 * built by the subclass hook newStat with the old statistic ids remapped. A single resulting stat
 * is returned directly, and several are grouped in a StatisticMgr named after the measurement
 * description.
 */
package eltabex.legacy_2012_1.legacy.v26.domain.output;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.legacy_2012_1.domain.APyroObject;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.output.IMeasurementStat;
import eltabex.legacy_2012_1.domain.output.StatGeom;
import eltabex.legacy_2012_1.domain.output.StatisticMgr;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;

public abstract class AMeasurementStat extends APyroObject {
	static final long serialVersionUID = 1L;

	protected IQuantity d_msr;
	protected Set<Grid> d_grids;
	protected Set<Integer> d_stats;

	public IPyroObject convert() {
		List<IMeasurementStat> stats = new ArrayList<IMeasurementStat>(d_grids.size());
		// Names get a grid suffix only when there is more than one grid: with description TEMP and
		// grids A and B they become TEMP_A and TEMP_B, while a single grid keeps TEMP.
		final boolean multipleGrids = d_grids.size()>1;
		// Converted once, so the same collection is passed to every stat built in the loop.
		final Collection<Integer> statTypes = convertPre27Stats(d_stats);
		for (Grid grid : d_grids) {
			String name = d_msr.getDescription();
			if (multipleGrids) {
				name += "_" + grid.getName();
			}
			final IMeasurementStat out = newStat(name, d_msr, new StatGeom.GridGeom(grid), statTypes);
			stats.add(out);
		}
		// With no grids the list is empty and the else branch returns an empty StatisticMgr. The
		// cast here requires the subclass's stat to also be an IPyroObject.
		if (stats.size()==1) {
			return (IPyroObject) stats.get(0);
		} else {
			final StatisticMgr out = new StatisticMgr(d_msr.getDescription());
			out.addAll(stats);
			return out;
		}
	}

	// maps the old statistic ids onto the current statistic flag values
	private static Collection<Integer> convertPre27Stats(Set<Integer> stats) {
		// Ids 0, 1 and 2 become the single-bit values 2^16, 2^17 and 2^18, in the set's iteration
		// order; for example {1, 5} yields [131072].
		Collection<Integer> out = new ArrayList<Integer>(stats.size());
		for (int stat : stats) {
			switch (stat) {
			case 0: out.add(65536); break;
			case 1: out.add(131072); break;
			case 2: out.add(262144); break;
			default: break; //all others are dropped
			}
		}
		return out;
	}

	/**
	 * Called once per grid, with the grid already wrapped as a StatGeom.GridGeom.
	 */
	protected abstract IMeasurementStat newStat(String name, IQuantity quant, IGeom geom, Collection<Integer> stats);
}
