/*
 * Turns each VENT record into a vent on an axis-aligned rectangle, with its surface, normal, fire
 * spread, louver direction, colour, texture origin, evacuation mesh and open-boundary properties.
 * If the record's surface is not among the parsed surfaces, the record comes back unprocessed with
 * a warning. A missing XB, a box flat along no axis, or an IOR off the vent's plane raises a
 * format error. MULT_ID copies are added together, and each gets its DEVC_ID or CTRL_ID input
 * through the shared pin parser.
 */
package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.domain.TimeBasedValue;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FireSpread;
import eltabex.domain.geom.TexOrigin;
import eltabex.domain.geom.Vent;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.v6.common.GeomUtil;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Pair;

/**
 * Reads VENT records into vents. A vent on a surface the model does not hold (a SURF record kept as written) is
 * kept as written too.
 */
public class VentParser extends AFDSObjParser {
	private final PinConnParser d_pins;
	/**
	 * Keeps file order, and holds only the first vent of each record's MULT_ID copies.
	 */
	private final Map<FDSParseRecord, Vent> d_vents = new LinkedHashMap<FDSParseRecord, Vent>();

	public VentParser(FDS6ParsingInfo info, PinConnParser pins) {
		super(info);
		d_pins = pins;
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("VENT");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		Collections.addAll(outFields, "FYI", "RADIUS", "TMP_EXTERIOR_RAMP", "N_EDDY", "L_EDDY", "L_EDDY_IJ",
			"VEL_RMS", "REYNOLDS_STRESS");
	}

	/** @return the vents read, by their records. */
	public Map<FDSParseRecord, Vent> getVentMap() {
		return Collections.unmodifiableMap(d_vents);
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		// Without SURF_ID the vent takes the model's default surface, which is still looked up
		// among the parsed surfaces.
		String surfID = rec.getString("SURF_ID", true);
		if (surfID == null)
			surfID = getContainer().getDefaultSurface().getName();
		Surface surf = getParsingInfo().getSurface(surfID);
		if (surf == null) {
			addWarning(rec, String.format(Intl.intl("SURF '%s' is not read."), surfID),
				Intl.intl("Record kept in Additional Records."));
			return false;
		}
		UnitPoint3D[] xb = parseXB(rec, "VENT", "XB", false);
		if (xb == null)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s must be given."), "XB"));
		double[] lo = { xb[0].x(), xb[0].y(), xb[0].z() }, hi = { xb[1].x(), xb[1].y(), xb[1].z() };
		int plane = -1;
		// Scanning down from z lets the lowest flat axis win: XB 0,2,1,1,0,0 is flat in y and z
		// and gives plane 1.
		for (int a = 2; a >= 0; a--)
			if (lo[a] == hi[a])
				plane = a;
		if (plane < 0)
			throw new FDSRecordFormatException(rec, Intl.intl("XB of a vent must be a plane."));
		// Picks the two in-plane axes in ascending order: plane 0 gives u=1, v=2; plane 1 gives 0,
		// 2; plane 2 gives 0, 1.
		int u = plane == 0 ? 1 : 0, v = plane == 2 ? 1 : 2;
		AARectangle rect = new AARectangle((byte) plane, lo[plane], lo[u], lo[v], hi[u], hi[v]);

		Integer ior = rec.getInteger("IOR");
		Vector3d normal = ior == null ? null : GeomUtil.fromFDSVec(ior);
		// The magnitude of IOR names the normal axis, so it must equal plane+1: a vent flat in z
		// accepts only IOR 3 or -3.
		if (ior != null && (normal == null || Math.abs(ior) - 1 != plane))
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("Invalid %s."), "IOR"));
		FireSpread spread = null;
		if (rec.contains("SPREAD_RATE"))
			spread = new FireSpread(parseLoc(rec, "VENT", "XYZ", false, true), rec.getUnitDouble("SPREAD_RATE"));
		Vector3d louver = null;
		if (rec.contains("UVW")) {
			List<?> uvw = rec.getList("UVW", true);
			// The UVW values are taken without their units.
			louver = new Vector3d(((UnitDouble) uvw.get(0)).getValueNoUnit(),
				((UnitDouble) uvw.get(1)).getValueNoUnit(), ((UnitDouble) uvw.get(2)).getValueNoUnit());
		}

		Vent vent = new Vent(generateName(rec, "ID", Intl.intl("Vent")), surf,
			new Vent.VentGeom(rect, normal, spread, louver));
		Color c = parseColor(rec, "RGB", "COLOR", "TRANSPARENCY", false);
		// This is an identity test against the marker constant. A colour equal to the surface's is
		// not stored on the vent.
		if (c == INVISIBLE_COLOR)
			vent.setVisible(false);
		else if (c != null && !c.equals(surf.getColor()))
			vent.setColors(c);
		if (rec.contains("TEXTURE_ORIGIN"))
			vent.setTextureOrigin(new TexOrigin(parseLoc(rec, "VENT", "TEXTURE_ORIGIN", false, true), false));
		vent.setOptions(Vent.OPTION_OUTLINE, rec.getBoolean("OUTLINE", true));
		vent.setEvac(parseEvac(rec, "EVACUATION", "MESH_ID"));
		// Either key alone is enough to create the open-boundary properties.
		if (rec.contains("TMP_EXTERIOR") || rec.contains("DYNAMIC_PRESSURE"))
			vent.setOpenProps(new Vent.OpenProps(rec.getUnitDouble("TMP_EXTERIOR"), new TimeBasedValue<UnitDouble>(
				rec.getUnitDouble("DYNAMIC_PRESSURE", true), parseTimeFunction(rec, null, "PRESSURE_RAMP"))));
		Pair<String, List<Vent>> mult = applyMult(rec, "MULT_ID", vent);
		// Every vent the multiplier yields gets the record's device or control input marked.
		for (Vent m : mult.v2)
			markSingleInputForRetrieval(rec, m, d_pins, "DEVC_ID", "CTRL_ID");
		d_vents.put(rec, mult.v2.get(0));
		addObjects(mult.v1, mult.v2);
		return true;
	}
}
