/*
 * Turns a DUMP record into the model's Plot3D output. A DT_PL3D at or past the stop time empties
 * the Plot3D quantities. Otherwise each PLOT3D_QUANTITY entry, with the PLOT3D_PART_ID and
 * PLOT3D_SPEC_ID at the same index, becomes a quantity, and the new list replaces the model's
 * list.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.output.Plot3d;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSRecordSpec;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;

import thunderheadeng.units.UnitDouble;

/**
 * Reads the Plot3D output of DUMP (PLOT3D_QUANTITY with its SPEC_ID, PART_ID and VELO_INDEX) into the model's
 * Plot3D quantities; a DT_PL3D past the end of the simulation means none.
 */
public class DumpParser extends AFDS6Parser {

	public DumpParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("DUMP");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		// Every DUMP field except DT_PL3D and the PLOT3D_ ones is reported when given.
		for (FDSRecordSpec.Field f : FDS6Const.getRecordSpecs().get(type).getFields())
			if (!f.getName().startsWith("PLOT3D_") && !f.getName().equals("DT_PL3D"))
				outFields.add(f.getName());
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		Plot3d p3d = getContainer().getPlot3d();
		UnitDouble dt = rec.getUnitDouble("DT_PL3D");
		// A DT_PL3D at or past the stop time is taken as no Plot3D output: with a stop time of 600
		// s, DT_PL3D=600 empties the list.
		if (dt != null && dt.compareTo(getContainer().getSimParams().getTime().getStopTime()) >= 0) {
			p3d.setQuantities(new ArrayList<IQuantity>());
			return true;
		}
		if (dt != null)
			addWarning(rec, String.format(Intl.intl("%s is not supported."), "DT_PL3D"), Intl.intl("Field ignored."));
		List<?> names = rec.getList("PLOT3D_QUANTITY", false);
		// Without PLOT3D_QUANTITY the model's Plot3D quantities are kept.
		if (names == null)
			return true;
		List<?> specs = rec.getList("PLOT3D_SPEC_ID", false), parts = rec.getList("PLOT3D_PART_ID", false);
		QuantityMap qm = getParsingInfo().getQuantityMap();
		List<IQuantity> qs = new ArrayList<IQuantity>();
		for (int i = 0; i < names.size(); i++) {
			// Gaps are skipped. PLOT3D_QUANTITY(1) and (3) alone give two quantities, and i still
			// pairs each one with the SPEC_ID, PART_ID and VELO_INDEX at its own position.
			if (names.get(i) == null)
				continue;
			String spec = specs != null && i < specs.size() ? (String) specs.get(i) : null;
			String part = parts != null && i < parts.size() ? (String) parts.get(i) : null;
			IQuantity q = qm.parseQuantity((String) names.get(i), new String[] { part, spec, null, null, null },
				getParsingInfo());
			if (q == null)
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("Unknown PLOT3D_QUANTITY(%d)."), i + 1));
			qs.add(q);
			if (q.get() == Quantity.VELOCITY) {
				// Read with FDS's defaults, so a missing PLOT3D_VELO_INDEX uses the default index.
				List<?> velo = rec.getList("PLOT3D_VELO_INDEX", true);
				p3d.setVelocitySign(IsofParser.velocitySign((Integer) velo.get(i)));
			}
		}
		if (qs.size() > Plot3d.MAX_QUANTITIES)
			throw new FDSRecordFormatException(rec, Intl.intl("Too many Plot3D quantities."));
		p3d.setQuantities(qs);
		return true;
	}
}
