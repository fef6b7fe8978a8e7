/*
 * Turns an SLCF record into a planar slice only when the record names exactly one of PBX, PBY and
 * PBZ and uses only fields in READ. Otherwise process returns false and no slice is made. The
 * quantity is resolved from QUANTITY, PART_ID and SPEC_ID.
 */
package eltabex.io.fds.v6.parsers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.quantity.IQuantity;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads SLCF records of one plane (PBX, PBY or PBZ) into planar slices. A record with other fields (XB, ID,
 * CELL_CENTERED, ...) is kept as written.
 */
public class SlcfParser extends AFDS6Parser {
	private static final String[] PLANES = { "PBX", "PBY", "PBZ" };
	private static final Set<String> READ = new HashSet<String>(Arrays.asList("PBX", "PBY", "PBZ", "QUANTITY",
		"SPEC_ID", "PART_ID", "VECTOR"));

	public SlcfParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("SLCF");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		// plane ends as the index of the last plane field found, 0 for PBX and 2 for PBZ. planes
		// counts how many were found, so PBX together with PBZ gives 2 and the record is declined.
		int plane = -1, planes = 0;
		for (int a = 0; a < PLANES.length; a++)
			if (rec.contains(PLANES[a])) {
				plane = a;
				planes++;
			}
		if (planes != 1 || !READ.containsAll(rec.getFieldNames()))
			return false;
		IQuantity q = getParsingInfo().getQuantityMap().parseQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID", null,
			null, null, getParsingInfo());
		if (q == null)
			throw new FDSRecordFormatException(rec, Intl.intl("Unknown QUANTITY, SPEC_ID or PART_ID."));
		PlanarSlice slice = new PlanarSlice(plane, rec.getUnitDouble(PLANES[plane]), q,
			Boolean.TRUE.equals(rec.getBoolean("VECTOR")));
		getContainer().getSlcfList().add(slice);
		flagObjectAdded(slice);
		return true;
	}
}
