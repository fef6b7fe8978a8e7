package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.GeomUtil;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.TexOrigin;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.util.Pair;

/**
 * Reads OBST records into obstructions: a box with a surface per face (SURF_ID, then SURF_IDS for top, sides and
 * bottom, then SURF_ID6), colour, options, bulk density and activation. A record with fields an obstruction does not
 * hold, on a surface the model does not hold, or activated by a DEVC or CTRL that cannot be read, is kept as written.
 */
public class ObstParser extends AFDSObjParser {
	private static final Set<String> READ = new HashSet<String>(Arrays.asList("ID", "XB", "SURF_ID", "SURF_IDS",
		"SURF_ID6", "COLOR", "RGB", "TRANSPARENCY", "OUTLINE", "PERMIT_HOLE", "REMOVABLE", "ALLOW_VENT", "THICKEN",
		"BULK_DENSITY", "BNDF_OBST", "TEXTURE_ORIGIN", "MESH_ID", "EVACUATION", "MULT_ID", "CTRL_ID", "DEVC_ID"));
	/** The FDS logicals of the obstruction options. */
	private static final String[] OPTION_KEYS = { "THICKEN", "PERMIT_HOLE", "ALLOW_VENT", "BNDF_OBST", "OUTLINE",
		"REMOVABLE" };
	private static final int[] OPTIONS = { IObstruction.OPTION_THICKEN, IObstruction.OPTION_PERMIT_HOLE,
		IObstruction.OPTION_ALLOW_VENT, IObstruction.OPTION_BNDF_OBST, IObstruction.OPTION_OUTLINE,
		IObstruction.OPTION_REMOVABLE };
	/** The faces (XMIN, XMAX, YMIN, YMAX, ZMIN, ZMAX) of each SURF_IDS entry: top, sides, bottom. */
	private static final int[][] SURF_IDS_FACES = { { 5 }, { 0, 1, 2, 3 }, { 4 } };

	private final PinConnParser d_pins;

	public ObstParser(FDS6ParsingInfo info, PinConnParser pins) {
		super(info);
		d_pins = pins;
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("OBST");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		for (String f : rec.getFieldNames())
			if (!READ.contains(f))
				return keep(rec, String.format(Intl.intl("%s is not supported."), f));
		AABoxGeom geom = parseXBGeom(rec, "OBST", "XB", false);
		if (geom == null)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s must be given."), "XB"));

		String[] ids = new String[6];
		Arrays.fill(ids, rec.contains("SURF_ID") ? rec.getString("SURF_ID")
			: getContainer().getDefaultSurface().getName());
		List<?> ids3 = rec.contains("SURF_IDS") ? rec.getList("SURF_IDS", false) : null;
		for (int i = 0; ids3 != null && i < ids3.size(); i++)
			for (int f : SURF_IDS_FACES[i])
				ids[f] = ids3.get(i) == null ? ids[f] : (String) ids3.get(i);
		List<?> ids6 = rec.contains("SURF_ID6") ? rec.getList("SURF_ID6", false) : null;
		for (int i = 0; ids6 != null && i < ids6.size(); i++)
			ids[i] = ids6.get(i) == null ? ids[i] : (String) ids6.get(i);
		Surface[] surfs = new Surface[6];
		for (int i = 0; i < 6; i++)
			if (ids[i] != null && (surfs[i] = getParsingInfo().getSurface(ids[i])) == null)
				return keep(rec, String.format(Intl.intl("SURF '%s' is not read."), ids[i]));
		surfs = GeomUtil.optimize(surfs);

		String ctrl = rec.getString("CTRL_ID"), input = ctrl != null ? ctrl : rec.getString("DEVC_ID");
		if (input != null && !isLogicSource(input))
			return keep(rec, String.format(Intl.intl("The activation by '%s' cannot be read."), input));
		Color c = parseColor(rec, "RGB", "COLOR", "TRANSPARENCY", false);

		Obstruction obst = new Obstruction(generateName(rec, "ID", Intl.intl("Obstruction")), geom, surfs);
		if (c == INVISIBLE_COLOR)
			obst.setVisible(false);
		else if (c != null && !(surfs.length == 1 && surfs[0] != null && c.equals(surfs[0].getColor())))
			obst.setColors(c);
		for (int i = 0; i < OPTIONS.length; i++) {
			Boolean b = rec.getBoolean(OPTION_KEYS[i]);
			obst.setOptions(OPTIONS[i], b != null ? b : (IObstruction.DEF_OPTIONS & OPTIONS[i]) != 0);
		}
		obst.setBulkDensity(rec.getUnitDouble("BULK_DENSITY"));
		if (rec.contains("TEXTURE_ORIGIN"))
			obst.setTextureOrigin(new TexOrigin(parseLoc(rec, "OBST", "TEXTURE_ORIGIN", false, true), false));
		obst.setEvac(parseEvac(rec, "EVACUATION", "MESH_ID"));
		Pair<String, List<Obstruction>> mult = applyMult(rec, "MULT_ID", obst);
		for (Obstruction o : mult.v2)
			markSingleInputForRetrieval(rec, o, d_pins, "DEVC_ID", "CTRL_ID");
		addObjects(mult.v1, mult.v2);
		return true;
	}

	/** @return true if the DEVC or CTRL of the ID can be read as what activates an object. */
	private boolean isLogicSource(String id) {
		for (IOutPin p : d_pins.getPins(id))
			if (p instanceof ILogicOutPin)
				return true;
		return false;
	}

	/** Warns that the record is kept as written. @return false */
	private boolean keep(FDSParseRecord rec, String message) {
		addWarning(rec, message, Intl.intl("Record kept in Additional Records."));
		return false;
	}
}
