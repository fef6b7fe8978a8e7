/*
 * Turns each REAC record into a reaction that is added to the container's reaction list. The fuel
 * is looked up by FUEL, first among the container's species and then in the parsing info. The fuel
 * composition comes from FORMULA, else from C, H, O and N, else from the table of predefined
 * fuels. Every field outside READ is kept as custom FDS text made by text, and a table value in
 * such a field fails the record.
 */
package eltabex.io.fds.v6.parsers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eltabex.Intl;
import eltabex.domain.CustomFDSProps;
import eltabex.domain.ExSpec;
import eltabex.domain.reaction.Reaction;
import eltabex.domain.variant.Variant;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Reads REAC records into reactions. The fuel's composition comes from FORMULA or C, H, O, N, else from the
 * predefined fuel species; the fields a reaction has no property for are kept as its custom FDS parameters (so is
 * the FUEL of a fuel species the model does not hold).
 */
public class ReacParser extends AFDS6Parser {
	private static final Set<String> READ = new HashSet<String>(Arrays.asList("ID", "FYI", "FUEL", "FORMULA", "C",
		"H", "O", "N", "IDEAL", "HEAT_OF_COMBUSTION", "EPUMO2", "SOOT_YIELD", "CO_YIELD", "SOOT_H_FRACTION",
		"CRITICAL_FLAME_TEMPERATURE", "AUTO_IGNITION_TEMPERATURE", "SUPPRESSION", "HRRPUA_SHEET", "HRRPUV_AVERAGE"));
	/**
	 * Each match is one element letter followed by an optional count. The formula method accepts
	 * only matches that follow each other with no gap.
	 */
	private static final Pattern ELEMENT = Pattern.compile("([CHON])(\\d*)");
	/** The compositions (C, H, O, N) of the predefined species that burn. */
	private static final Map<String, double[]> FUELS = new HashMap<String, double[]>();

	static {
		// These formulas are parsed once through formula, so each map value is a C, H, O, N count
		// array.
		String[][] fuels = { { "METHANE", "CH4" }, { "ETHANE", "C2H6" }, { "PROPANE", "C3H8" },
			{ "ETHYLENE", "C2H4" }, { "ETHANOL", "C2H6O" }, { "METHANOL", "CH4O" }, { "N-HEXANE", "C6H14" },
			{ "N-HEPTANE", "C7H16" }, { "N-OCTANE", "C8H18" }, { "N-DECANE", "C10H22" }, { "TOLUENE", "C7H8" },
			{ "HYDROGEN", "H2" }, { "CARBON MONOXIDE", "CO" } };
		for (String[] f : fuels)
			FUELS.put(f[0], formula(f[1]));
	}

	public ReacParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("REAC");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String name = rec.getString("ID");
		Reaction r = new Reaction(name == null ? getContainer().getNames(Reaction.class).generateName() : name,
			rec.getBoolean("IDEAL", true));
		Map<String, String> custom = new LinkedHashMap<String, String>();
		String fuelID = rec.getString("FUEL");
		ExSpec fuel = fuelID == null ? null : getContainer().getExSpecList().get(fuelID);
		if (fuel == null && fuelID != null)
			fuel = getParsingInfo().findObject(ExSpec.class, fuelID);
		r.setFuel(fuel);
		// A FUEL found in neither place is kept as custom text so that it can be written back. For
		// example, FUEL X becomes the entry FUEL with the value 'X' in quotes.
		if (fuel == null && fuelID != null)
			custom.put("FUEL", text(fuelID));

		double[] chon = null;
		if (rec.contains("FORMULA")) {
			chon = formula(rec.getString("FORMULA"));
			if (chon == null)
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s is not supported."), "FORMULA"));
		} else if (rec.contains("C") || rec.contains("H") || rec.contains("O") || rec.contains("N"))
			chon = new double[] { rec.getDouble("C", true), rec.getDouble("H", true), rec.getDouble("O", true),
				rec.getDouble("N", true) };
		else if (fuelID != null)
			chon = FUELS.get(fuelID);
		// With no FORMULA, no element counts, and a FUEL that is not in the table, chon stays null
		// and the reaction's composition is left unset.
		if (chon != null)
			r.setFuelComp(chon[0], chon[1], chon[2], chon[3]);

		if (rec.contains("HEAT_OF_COMBUSTION")) {
			r.setEnergyType(Reaction.EnergyRelease.HEAT_OF_COMBUSTION);
			r.setHeatOfCombustion(Variant.constant(rec.getUnitDouble("HEAT_OF_COMBUSTION")));
			// HEAT_OF_COMBUSTION wins over EPUMO2. When both are given, EPUMO2 is dropped with a
			// warning instead of failing the record.
			if (rec.contains("EPUMO2"))
				addWarning(rec, String.format(Intl.intl("Only one of %1$s and %2$s may be given."),
					"HEAT_OF_COMBUSTION", "EPUMO2"), String.format(Intl.intl("%s ignored."), "EPUMO2"));
		} else if (rec.contains("EPUMO2"))
			r.setEpumo2(rec.getUnitDouble("EPUMO2"));
		r.setYields(rec.getDouble("CO_YIELD", true), rec.getDouble("SOOT_YIELD", true));
		r.setSootHFraction(rec.getDouble("SOOT_H_FRACTION", true));
		r.setCritFlameTemp(rec.getUnitDouble("CRITICAL_FLAME_TEMPERATURE", true));
		UnitDouble ait = rec.getUnitDouble("AUTO_IGNITION_TEMPERATURE");
		if (ait != null)
			r.setAutoIgnitionTemp(Variant.constant(ait));
		if (rec.contains("SUPPRESSION"))
			r.setSuppression(rec.getBoolean("SUPPRESSION"));
		r.setHrrpuaSheet(rec.getUnitDouble("HRRPUA_SHEET", true));
		r.setHrrpuvAvg(rec.getUnitDouble("HRRPUV_AVERAGE", true));
		r.setFYI(rec.getString("FYI"));

		// Fields outside READ are stored in the order getFieldNames gives them. A table value
		// makes text return null, which fails the whole record.
		for (String f : rec.getFieldNames()) {
			if (READ.contains(f))
				continue;
			String t = text(rec.get(f));
			if (t == null)
				throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s is not supported."), f));
			custom.put(f, t);
		}
		r.setCustomFDSProps("REAC", new CustomFDSProps(custom));
		getContainer().getReactions().add(r);
		flagObjectAdded(r);
		return true;
	}

	/** @return the counts of C, H, O and N of a formula made of only those elements, or null. */
	private static double[] formula(String f) {
		double[] chon = new double[4];
		Matcher m = ELEMENT.matcher(f.trim());
		int end = 0;
		// Matching stops at the first gap, and repeated elements add up. For example, "CH3CH3"
		// gives C 2 and H 6. "C2Cl" stops at index 3 of 4, so it is rejected.
		while (m.find() && m.start() == end) {
			chon["CHON".indexOf(m.group(1))] += m.group(2).isEmpty() ? 1 : Integer.parseInt(m.group(2));
			end = m.end();
		}
		// An empty or blank formula fails the end > 0 test and gives null.
		return end == f.trim().length() && end > 0 ? chon : null;
	}

	/** @return a field's value as FDS text: values separated by commas, unset ones empty; null for a table. */
	static String text(Object v) {
		// A null result tells callers that this value has no text form.
		if (v instanceof FDSArray)
			return null;
		if (v instanceof List) {
			StringBuilder sb = new StringBuilder();
			List<?> l = (List<?>) v;
			for (int i = 0; i < l.size(); i++)
				sb.append(i == 0 ? "" : ",").append(l.get(i) == null ? "" : text(l.get(i)));
			return sb.toString();
		}
		if (v instanceof UnitDouble)
			return Double.toString(((UnitDouble) v).getValueNoUnit());
		if (v instanceof Boolean)
			return (Boolean) v ? ".TRUE." : ".FALSE.";
		if (v instanceof String)
			return "'" + ((String) v).replace("'", "''") + "'";
		return String.valueOf(v);
	}
}
