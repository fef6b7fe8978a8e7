/*
 * Passes RAMP points, TABL rows and MULT definitions to the parsing info under their ID and adds
 * nothing to the model itself. Each record contributes one point, row or multiplier. CTRL_ID, Z
 * and NUMBER_INTERPOLATION_POINTS are named as unsupported for RAMP records only.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Reads the records other records take values from: RAMP and TABL rows and MULT definitions, into the parsing
 * info. They become model data only through the records that use them.
 */
public class RampParser extends AFDS6Parser {

	public RampParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("RAMP");
		outTypes.add("TABL");
		outTypes.add("MULT");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		if (type.equals("RAMP")) {
			outFields.add("CTRL_ID");
			outFields.add("Z");
			outFields.add("NUMBER_INTERPOLATION_POINTS");
		}
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID");
		// All three record types need an ID, because their entries are stored under it.
		if (id == null)
			throw new FDSRecordFormatException(rec, Intl.intl("ID missing."));
		if (rec.getType().equals("MULT")) {
			getParsingInfo().addMultipler(new Multiplier(rec));
		} else if (rec.getType().equals("RAMP")) {
			// T is preferred and X is the fallback, so a record that gives both uses T.
			Double t = rec.contains("T") ? rec.getDouble("T") : rec.getDouble("X");
			Double f = rec.getDouble("F");
			// A point needs both coordinates; a record missing either T (or X) or F fails rather
			// than adding a partial point.
			if (t == null || f == null)
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%1$s and %2$s must be given."),
					"T", "F"));
			getParsingInfo().addRampValue(rec, id, t, f, rec.getString("DEVC_ID"));
		} else {
			List<Double> row = new ArrayList<Double>();
			List<?> data = rec.getList("TABLE_DATA", false);
			if (data == null)
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s missing."), "TABLE_DATA"));
			// Unset entries stay null in the row instead of being dropped, which keeps the column
			// positions. The values lose their units.
			for (Object o : data)
				row.add(o == null ? null : ((UnitDouble) o).getValueNoUnit());
			getParsingInfo().addTableRow(id, row);
		}
		return true;
	}
}
