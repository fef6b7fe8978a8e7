/*
 * Turns each ISOF record into an isosurface that is added to the container's isosurface list. The
 * quantity is resolved from QUANTITY and SPEC_ID, and each VALUE becomes a contour level in that
 * quantity's unit type. A velocity quantity also takes a sign from VELO_INDEX. FYI and
 * REDUCE_TRIANGLES are named as unsupported fields.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.output.Isosurface;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;
import eltabex.domain.quantity.VelocitySign;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;

/**
 * Reads ISOF records into isosurfaces.
 */
public class IsofParser extends AFDS6Parser {

	public IsofParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("ISOF");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		Collections.addAll(outFields, "FYI", "REDUCE_TRIANGLES");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		IQuantity q = getParsingInfo().getQuantityMap().parseQuantity(rec, "QUANTITY", null, "SPEC_ID", null, null,
			null, getParsingInfo());
		if (q == null)
			throw new FDSRecordFormatException(rec, Intl.intl("Unknown QUANTITY or SPEC_ID."));
		List<UnitDouble> contours = new ArrayList<UnitDouble>();
		List<?> values = rec.getList("VALUE", false);
		// Null entries in VALUE are skipped, so a list with gaps yields only the levels that are
		// set. Each number is taken without its unit and given the quantity's unit type in SI.
		if (values != null)
			for (Object v : values)
				if (v != null)
					contours.add(SIUS.newud(((UnitDouble) v).getValueNoUnit(), q.get().unitType));
		Isosurface iso = new Isosurface(q, contours);
		if (q.get() == Quantity.VELOCITY)
			iso.setVelocitySign(velocitySign(rec.getInteger("VELO_INDEX", true)));
		getContainer().getIsofList().add(iso);
		flagObjectAdded(iso);
		return true;
	}

	/** @return the sign an FDS VELO_INDEX gives the speed. */
	static VelocitySign velocitySign(Integer ix) {
		VelocitySign[] signs = VelocitySign.values();
		// An absent or out-of-range VELO_INDEX falls back to ALWAYS_POSITIVE. Otherwise the index
		// picks a constant by declaration order, so 0 gives the first one.
		return ix == null || ix < 0 || ix >= signs.length ? VelocitySign.ALWAYS_POSITIVE : signs[ix];
	}
}
