package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSGrammar;
import eltabex.io.fds.FDSParseException;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSParser;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSWarningReport;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.util.Warning;

/**
 * Reads FDS 6 input. Each record goes to every parser that claims its type; the types are read in stages so that
 * what a record refers to is read before it (values and species, then materials, particles, PROP, then surfaces, then
 * meshes, then the objects in them and the output, then the evacuation records in the order they refer to each
 * other; the surfaces of particles are set once the surfaces are read). Obstructions, holes and vents are read in
 * that order, the order they are written in, so that a written model reads back in its order. Records no parser turns
 * into model data are kept, as written, as the model's additional records.
 */
public class FDS6Parser extends FDSParser {
	/** The record types of each stage, in the order the stages are read. */
	private static final String[][] STAGES = {
		{ "MULT", "RAMP", "TABL", "SPEC", "TIME", "DEVC", "CTRL" },
		{ "MATL", "PART", "PROP" },
		{ "SURF" },
		{ "MESH", "TRNX", "TRNY", "TRNZ" },
		{ "REAC", "ZONE", "OBST" },
		{ "HOLE" },
		{ "VENT", "INIT", "ISOF", "SLCF", "BNDF", "PROF", "DUMP", "HVAC" },
		{ "PERS", "EXIT", "CORR" },
		{ "DOOR" },
		{ "ENTR", "EVAC" },
		{ "EVHO", "EVSS" },
	};

	/** Record types that become model data only through the records that use them. */
	private static final Set<String> VALUE_TYPES = new HashSet<String>(Arrays.asList("MULT", "RAMP", "TABL",
		"MATL"));

	@Override
	protected Result parse(String text, String source, PyroMod target, PyroMod referenced) throws FDSParseException {
		// the RAMP, MULT, TABL and MATL records whose values went into the model
		Set<String> taken = new HashSet<String>();
		FDS6ParsingInfo info = new FDS6ParsingInfo(source, target, referenced) {
			@Override
			public RampInfo getRampInfo(String id) {
				// Keys are "TYPE:ID", the same form keepUnprocessed looks up.
				taken.add("RAMP:" + id);
				return super.getRampInfo(id);
			}

			@Override
			public Multiplier getMultiplier(String id) {
				taken.add("MULT:" + id);
				return super.getMultiplier(id);
			}

			@Override
			public List<List<Double>> getTable(String id) {
				taken.add("TABL:" + id);
				return super.getTable(id);
			}
		};
		FDSWarningReport warnings = info.getWarningReport();
		List<FDSParseRecord> recs = FDSGrammar.parse(text, null, warnings, FDS6Const.getRecordSpecs(), null);

		PinConnParser pins = new PinConnParser(info);
		VentParser vents = new VentParser(info, pins);
		SurfParser surfs = new SurfParser(info);
		List<AFDS6Parser> parsers = Arrays.asList(new RampParser(info), new SpecParser(info), new SimParser(info),
			pins, new MatlParser(info), new PartParser(info, pins), surfs, new GridParser(info), new ReacParser(info),
			new ZoneParser(info), new ObstParser(info, pins), vents, new HoleParser(info, pins), new InitParser(info),
			new IsofParser(info), new SlcfParser(info), new ProfParser(info), new DumpParser(info),
			new HvacParser(info, pins, vents), new EvacPropParser(info), new DoorParser(info), new EntrParser(info),
			new EvacParser(info), new EvhoParser(info), new EvssParser(info), new BndfParser(info));

		Map<String, Integer> stageOf = new HashMap<String, Integer>();
		for (int s = 0; s < STAGES.length; s++)
			for (String type : STAGES[s])
				stageOf.put(type, s);
		Map<String, List<AFDS6Parser>> byType = new HashMap<String, List<AFDS6Parser>>();
		Map<AFDS6Parser, Integer> lastStage = new HashMap<AFDS6Parser, Integer>();
		for (AFDS6Parser p : parsers) {
			Set<String> types = new HashSet<String>();
			p.getRecordTypes(types);
			// Every type a parser claims must be listed in STAGES, because a missing type makes
			// stageOf.get return null and the unboxing throws. A parser with no types finishes at
			// stage 0.
			int last = 0;
			for (String type : types) {
				if (!byType.containsKey(type))
					byType.put(type, new ArrayList<AFDS6Parser>());
				byType.get(type).add(p);
				last = Math.max(last, stageOf.get(type));
			}
			lastStage.put(p, last);
		}

		Set<FDSParseRecord> processed = new HashSet<FDSParseRecord>();
		// Updates are paused while the model is filled and are always resumed, even on an
		// exception.
		target.pauseUpdates();
		try {
			for (int s = 0; s < STAGES.length; s++) {
				Set<String> types = new HashSet<String>(Arrays.asList(STAGES[s]));
				// Within a stage, records are handled in file order.
				for (FDSParseRecord rec : recs)
					if (types.contains(rec.getType()) && process(rec, byType.get(rec.getType()), warnings))
						processed.add(rec);
				for (AFDS6Parser p : parsers)
					if (lastStage.get(p) == s)
						try {
							p.done();
						} catch (FDSRecordFormatException | RuntimeException e) {
							warnings.addWarning(new Warning(message(e), Intl.intl("Records not read.")));
						}
			}
			// postProcess runs only after every stage has been read.
			for (AFDS6Parser p : parsers)
				try {
					p.postProcess();
				} catch (FDSRecordFormatException | RuntimeException e) {
					warnings.addWarning(new Warning(message(e), Intl.intl("Records not read.")));
				}
			try {
				info.finishRamps(pins);
			} catch (FDSRecordFormatException e) {
				warnings.addWarning(new Warning(e.getMessage(), Intl.intl("Ramp follows time.")));
			}
			// Materials that the surfaces used count as taken, so they are not kept as additional
			// records.
			for (String id : surfs.getUsedMaterials())
				taken.add("MATL:" + id);
			keepUnprocessed(recs, processed, taken, pins, target);
			checkEvac(info, target);
		} finally {
			target.resumeUpdates();
		}
		List<IPyroObject> added = new ArrayList<IPyroObject>();
		// Only added objects that ended up with a parent are reported.
		for (IPyroObject o : info.getAddedObjects())
			if (o.getParent() != null)
				added.add(o);
		return new Result(warnings, added);
	}

	private static String message(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}

	/**
	 * Sends a record to the parsers of its type.
	 * @return true if a parser turned it into model data.
	 */
	private static boolean process(FDSParseRecord rec, List<AFDS6Parser> parsers, FDSWarningReport warnings) {
		boolean done = false;
		// Each unsupported field is warned about once, in the order the parsers name it.
		Set<String> unsupported = new LinkedHashSet<String>();
		for (AFDS6Parser p : parsers) {
			try {
				// Every parser of the type gets the record. It counts as read if any of them reads
				// it.
				done |= p.process(rec);
			} catch (FDSRecordFormatException e) {
				warnings.addWarning(new Warning(e.getMessage(), Intl.intl("Record kept in Additional Records.")));
			} catch (RuntimeException e) {
				warnings.addWarning(rec, message(e), Intl.intl("Record kept in Additional Records."));
			}
			p.getUnsupportedFields(rec.getType(), unsupported);
		}
		// Field warnings are given only for a read record, since an unread record is kept whole.
		if (done)
			for (String f : unsupported)
				if (rec.contains(f))
					warnings.addWarning(rec, String.format(Intl.intl("%s is not supported."), f),
						Intl.intl("Field ignored."));
		return done;
	}

	/**
	 * Appends to the model's additional records, as written, the records no parser read, the value records whose
	 * values did not go into the model (taken: "TYPE:ID"), the signal records no model data uses, and those the kept
	 * records refer to.
	 */
	private static void keepUnprocessed(List<FDSParseRecord> recs, Set<FDSParseRecord> processed, Set<String> taken,
			PinConnParser pins, PyroMod target) {
		Set<FDSParseRecord> kept = new LinkedHashSet<FDSParseRecord>();
		for (FDSParseRecord rec : recs) {
			boolean value = VALUE_TYPES.contains(rec.getType());
			// TAIL is never kept. A value record that was read is still kept if nothing took its
			// values, and so is a signal record that no model data uses.
			if (!rec.getType().equals("TAIL") && (!processed.contains(rec)
					|| (value && !taken.contains(rec.getType() + ":" + rec.getString("ID")))
					|| (pins.claims(rec) && !pins.isUsed(rec))))
				kept.add(rec);
		}
		// Repeats until nothing is added, because a newly kept record may refer to further
		// records. This ends because kept only grows and recs is finite.
		for (boolean grown = true; grown;) {
			Set<String> refs = new HashSet<String>();
			for (FDSParseRecord rec : kept)
				addReferences(rec, refs);
			grown = false;
			for (FDSParseRecord rec : recs)
				if ((VALUE_TYPES.contains(rec.getType()) || pins.claims(rec)) && !kept.contains(rec)
						&& refs.contains(rec.getType() + ":" + rec.getString("ID")))
					grown |= kept.add(rec);
		}
		// Kept records release their signal claims first, so signal records used only by kept
		// records become unused and are kept as well.
		for (FDSParseRecord rec : kept)
			if (pins.claims(rec))
				pins.release(rec);
		for (FDSParseRecord rec : recs)
			if (pins.claims(rec) && !pins.isUsed(rec))
				kept.add(rec);
		if (kept.isEmpty())
			return;
		StringBuilder sb = new StringBuilder(target.getUnprocessedRecords());
		// Written in file order, not in the order the records were kept. A newline is added only
		// when the existing text does not already end with one.
		for (FDSParseRecord rec : recs)
			if (kept.contains(rec))
				sb.append(sb.length() == 0 || sb.charAt(sb.length() - 1) == '\n' ? "" : "\n").append(rec.getText());
		target.setUnprocessedRecords(sb.toString());
	}

	/** Adds "TYPE:ID" for each record the fields of rec refer to by ID (RAMP, TABL, MULT, DEVC, CTRL, PROP). */
	private static void addReferences(FDSParseRecord rec, Set<String> refs) {
		for (String field : rec.getFieldNames()) {
			Object v = rec.get(field);
			// The elements of an FDSArray are looked at in its base array, which is cast to
			// Object[].
			Collection<?> values = v instanceof FDSArray ? Arrays.asList((Object[]) ((FDSArray<?>) v).getBaseArray())
				: v instanceof Collection ? (Collection<?>) v : Arrays.asList(v);
			for (String type : new String[] { "RAMP", "TABL", "MULT", "DEVC", "CTRL", "PROP" })
				if (field.contains(type) || (field.equals("INPUT_ID") && (type.equals("DEVC") || type.equals("CTRL"))))
					for (Object o : values)
						if (o instanceof String)
							refs.add(type + ":" + o);
		}
	}

	/** Warns if evacuation records were read into a model without an evacuation mesh. */
	private static void checkEvac(FDS6ParsingInfo info, PyroMod target) {
		// Only a read that found evacuation records is checked.
		if (!info.hasEvac())
			return;
		for (Grid g : target.getGridManager().flatten())
			if (g.getEvacuation())
				return;
		info.getWarningReport().addWarning(new Warning(
			Intl.intl("Evacuation records were read but no mesh is an evacuation mesh."), ""));
	}
}
