/*
 * Each measurement statistic becomes a set of DEVC records through render, which declares
 * IMeasurementStat as its only type. The outer loop runs over the chosen statistic flags and the
 * inner loop over the surfaces. Every record gets a name from the shared FDSNameMap, its quantity
 * fields from the QuantityMap, and a location taken from the statistic's geometry. Each record is
 * passed to the record renderer along with the statistic it came from.
 */
package eltabex.io.fds.v6.renderers;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.SolidMsrStat;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Point;

/**
 * Writes the statistics as DEVC records: one per statistic chosen (and per surface of a solid statistic), with the
 * quantity, the STATISTICS and the point, plane, box or mesh it is taken over. The ID is the statistic's name
 * followed by the STATISTICS (and the surface).
 */
public class StatisticsRenderer extends AFDS6Renderer {
	private final FDSNameMap d_names;
	private final QuantityMap d_quantities;

	public StatisticsRenderer(FDSNameMap names, QuantityMap quantities) {
		d_names = names;
		d_quantities = quantities;
	}

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(IMeasurementStat.class);
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		IMeasurementStat stat = (IMeasurementStat) obj;
		// A statistic that isn't a solid one, or a solid one with no surfaces, gets a single null
		// surface, so the inner loop runs once and no SURF_ID or surface part of the ID is
		// written.
		Collection<Surface> surfs = stat instanceof SolidMsrStat && !((SolidMsrStat) stat).getSurfaces().isEmpty()
			? ((SolidMsrStat) stat).getSurfaces() : Collections.<Surface> singletonList(null);
		IGeom geom = stat.getGeom();
		// The TreeSet sorts the flags in ascending order and drops duplicates, so the records come
		// out in a fixed order whatever the order of getStats.
		for (int flag : new TreeSet<Integer>(stat.getStats()))
			for (Surface surf : surfs) {
				// The flag is divided by STAT_MIN and the trailing zeros of the quotient pick the
				// STATISTICS entry; for example, a flag of STAT_MIN*4 gives a quotient of 4, which
				// has two trailing zeros, so entry 2 is used.
				String statistics = FDS6Const.STATISTICS.get(Integer.numberOfTrailingZeros(flag
					/ QuantityOutput.STAT_MIN));
				FDSRenderRecord rec = FDS6Const.newRenderRecord("DEVC");
				// The parts are joined with '-', so a statistic named Temp with MEAN on surface
				// Wall gives the base Temp-MEAN-Wall, and the name map produces the DEVC ID from
				// it.
				rec.setValue("ID", d_names.generateName("DEVC", String.join("-", surf == null
					? Arrays.asList(stat.getName(), statistics) : Arrays.asList(stat.getName(), statistics,
						surf.getName()))));
				d_quantities.renderQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", "MATL_ID", null, null,
					stat.getQuantity());
				rec.setValue("STATISTICS", statistics);
				if (surf != null)
					rec.setValue("SURF_ID", surf.getName());
				// A point is written as an XYZ triple; any other geometry is written as its
				// axis-aligned bounding box in XB.
				if (geom instanceof Point)
					rec.setValue("XYZ", new Double[] { ((Point) geom).loc.x, ((Point) geom).loc.y,
						((Point) geom).loc.z });
				else
					renderAABox(rec, "XB", geom.getBoundingBox(new AABox()));
				rr.render(rec, stat);
			}
		return true;
	}
}
