package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.Intl;
import eltabex.domain.ExSpec;
import eltabex.domain.ExSpecList;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads SPEC records into the model's species: a predefined species by its ID (with its initial mass fraction),
 * a custom one also with its molecular weight and Lennard-Jones parameters. A record with other fields is kept as
 * written.
 */
public class SpecParser extends AFDS6Parser {

	public SpecParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("SPEC");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID");
		if (id == null)
			throw new FDSRecordFormatException(rec, Intl.intl("ID missing."));
		boolean predef = ExSpecList.isPredefinedSpecies(id);
		for (String f : rec.getFieldNames())
			if (!f.equals("ID") && !f.equals("MASS_FRACTION_0")
					&& (predef || !(f.equals("MW") || f.equals("SIGMALJ") || f.equals("EPSILONKLJ")))) {
				addWarning(rec, String.format(Intl.intl("%s is not supported."), f),
					Intl.intl("Record kept in Additional Records."));
				return false;
			}
		ExSpecList list = getContainer().getExSpecList();
		if (list.getMembers().contains(list.get(id)))
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("Species '%s' is already defined."), id));
		ExSpec spec = new ExSpec(id, predef ? ExSpec.PREDEFINED : ExSpec.CUSTOM);
		spec.setMassFrac0(rec.getDouble("MASS_FRACTION_0", true));
		if (!predef) {
			spec.setMolecularWeight(rec.getUnitDouble("MW", true));
			if (rec.contains("SIGMALJ"))
				spec.getPrimParams().setSigmaLJ(rec.getDouble("SIGMALJ"), true);
			if (rec.contains("EPSILONKLJ"))
				spec.getPrimParams().setEpsilonKLJ(rec.getDouble("EPSILONKLJ"), true);
		}
		list.add(spec);
		flagObjectAdded(spec);
		return true;
	}
}
