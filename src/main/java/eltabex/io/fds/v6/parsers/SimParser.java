/*
 * Copies T_BEGIN and T_END from the TIME record into the model's simulation time. Every other
 * field in the TIME record spec, except SYNCHRONIZE, is named as unsupported.
 */
package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.domain.SimParams;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSRecordSpec;

/**
 * Reads the simulated time span (TIME T_BEGIN, T_END) into the model's simulation parameters.
 */
public class SimParser extends AFDS6Parser {

	public SimParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("TIME");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		// The unsupported set is built from the full TIME spec, so any field added to that spec is
		// reported unless it is excluded here.
		for (FDSRecordSpec.Field f : eltabex.io.fds.v6.FDS6Const.getRecordSpecs().get(type).getFields())
			if (!f.getName().equals("T_BEGIN") && !f.getName().equals("T_END") && !f.getName().equals("SYNCHRONIZE"))
				outFields.add(f.getName());
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		SimParams.Time time = getContainer().getSimParams().getTime();
		time.setStartTime(rec.getUnitDouble("T_BEGIN", true));
		time.setStopTime(rec.getUnitDouble("T_END", true));
		return true;
	}
}
