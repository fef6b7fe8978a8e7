/*
 * Turns each BNDF record's QUANTITY, with the object it is measured for, into a model quantity and
 * holds the quantities in read order. done then appends them after the boundary quantities the
 * model already has, so existing ones are kept.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.output.Boundaries;
import eltabex.domain.quantity.IQuantity;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads the BNDF records (QUANTITY with its SPEC_ID, PART_ID or MATL_ID) into the model's boundary quantities.
 */
public class BndfParser extends AFDS6Parser {
	private final List<IQuantity> d_quantities = new ArrayList<IQuantity>();

	public BndfParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("BNDF");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		outFields.addAll(Arrays.asList("PROP_ID", "CELL_CENTERED", "RECOUNT_DRIP", "STATISTICS"));
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		// BNDF has no duct or node IDs. The first ID given, in the order PART_ID, SPEC_ID,
		// MATL_ID, decides which quantity is looked up.
		IQuantity q = getParsingInfo().getQuantityMap().parseQuantity(rec, "QUANTITY", "PART_ID", "SPEC_ID",
			"MATL_ID", null, null, getParsingInfo());
		if (q == null)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("Unknown %s."), "QUANTITY"));
		d_quantities.add(q);
		return true;
	}

	/** Adds the quantities read to the model's boundary quantities. */
	@Override
	public void done() {
		Boundaries bndf = getContainer().getBoundaries();
		List<IQuantity> all = new ArrayList<IQuantity>(bndf.getQuantities());
		all.addAll(d_quantities);
		// When no BNDF record was read, the model's list is left as it was.
		if (!d_quantities.isEmpty())
			bndf.setQuantities(all);
	}
}
