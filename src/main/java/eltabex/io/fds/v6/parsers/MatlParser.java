package eltabex.io.fds.v6.parsers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.mat.SolidPyrolysis;
import eltabex.domain.boundcond.mat.ThermalProps;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Reads MATL records into materials, for the SURF records that use them: the thermal properties and the heat of
 * combustion. A record with fields a material does not hold (reactions, ramps, ...) is kept as written, and so are
 * the surfaces that use it.
 */
public class MatlParser extends AFDS6Parser {
	private static final Set<String> READ = new HashSet<String>(Arrays.asList("ID", "DENSITY", "CONDUCTIVITY",
		"SPECIFIC_HEAT", "EMISSIVITY", "ABSORPTION_COEFFICIENT", "HEAT_OF_COMBUSTION"));

	public MatlParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("MATL");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID");
		if (id == null)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s must be given."), "ID"));
		for (String f : rec.getFieldNames())
			if (!READ.contains(f) || (f.equals("HEAT_OF_COMBUSTION") && !firstOnly(rec.getArray(f, false)))) {
				addWarning(rec, String.format(Intl.intl("%s is not supported."), f),
					Intl.intl("Record kept in Additional Records."));
				return false;
			}
		ThermalProps def = new ThermalProps();
		Double emissivity = rec.getDouble("EMISSIVITY"), absorption = rec.getDouble("ABSORPTION_COEFFICIENT");
		ThermalProps tp = new ThermalProps(rec.getUnitDouble("CONDUCTIVITY"), rec.getUnitDouble("SPECIFIC_HEAT"),
			rec.getUnitDouble("DENSITY"), emissivity == null ? def.d_emissivity : emissivity,
			absorption == null ? def.d_absorptionCoeff : absorption);
		UnitDouble hoc = rec.getUnitDouble("HEAT_OF_COMBUSTION");
		getParsingInfo().addMaterial(id, new Material(id, new SolidPyrolysis(hoc), tp));
		return true;
	}

	/** @return true if only the first element of the array is set. */
	private static boolean firstOnly(FDSArray<?> arr) {
		Object[] flat = (Object[]) arr.getBaseArray();
		for (int i = 1; i < flat.length; i++)
			if (flat[i] != null)
				return false;
		return true;
	}
}
