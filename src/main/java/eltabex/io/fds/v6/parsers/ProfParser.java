/*
 * Turns each PROF record into a profile that is added to the container's profile list. QUANTITY is
 * resolved and IOR is checked first. FYI and FORMAT_INDEX are named as unsupported fields.
 */
package eltabex.io.fds.v6.parsers;

import java.util.Collections;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.output.ProfRec;
import eltabex.domain.quantity.IQuantity;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads PROF records into profiles.
 */
public class ProfParser extends AFDS6Parser {

	public ProfParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("PROF");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		Collections.addAll(outFields, "FYI", "FORMAT_INDEX");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		IQuantity q = getParsingInfo().getQuantityMap().parseQuantity(rec, "QUANTITY", null, null, null, null, null,
			getParsingInfo());
		if (q == null)
			throw new FDSRecordFormatException(rec, Intl.intl("Unknown QUANTITY."));
		Integer ior = rec.getInteger("IOR");
		// IOR must be ±1, ±2 or ±3. A null, a 0, or a magnitude above 3 such as -4 fails the
		// record.
		if (ior == null || ior == 0 || Math.abs(ior) > 3)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("Invalid %s."), "IOR"));
		String name = rec.getString("ID");
		// A missing ID gets a generated profile name, and XYZ is read through parseLoc.
		ProfRec prof = new ProfRec(name == null ? getContainer().getNames(ProfRec.class).generateName() : name, ior,
			q, parseLoc(rec, "PROF", "XYZ", false, true));
		getContainer().getProfList().add(prof);
		flagObjectAdded(prof);
		return true;
	}
}
