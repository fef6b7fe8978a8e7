/*
 * Builds a pressure zone from each ZONE record as it is read, then in done turns the LEAK_AREA
 * arrays into leaks. Leaks wait until every record is parsed, because an entry may point to a ZONE
 * later in the file. The record list and the zone list grow together, so record i belongs to zone
 * i+1.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.zones.Leak;
import eltabex.domain.zones.Zone;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Reads ZONE records into pressure zones and the leaks between them: LEAK_AREA(n) of a zone is its leak to the
 * n-th ZONE of the file, 0 being the outside.
 */
public class ZoneParser extends AFDS6Parser {
	/** The zones in the order of the file; 0 is the outside. */
	private final List<Zone> d_zones = new ArrayList<Zone>();
	/**
	 * Runs parallel to d_zones shifted by one: record i made zone i+1.
	 */
	private final List<FDSParseRecord> d_recs = new ArrayList<FDSParseRecord>();

	public ZoneParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("ZONE");
	}

	@Override
	public void getUnsupportedFields(String type, Set<String> outFields) {
		Collections.addAll(outFields, "FYI", "LEAK_PRESSURE_EXPONENT", "LEAK_REFERENCE_PRESSURE");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		UnitPoint3D[] xb = parseXB(rec, "ZONE", "XB", false);
		if (xb == null)
			throw new FDSRecordFormatException(rec, String.format(Intl.intl("%s must be given."), "XB"));
		// The outside is put at index 0 only on the first record, so LEAK_AREA indices line up
		// with file order.
		if (d_zones.isEmpty())
			d_zones.add(getContainer().getZones().getOuter());
		String name = rec.getString("ID");
		Zone zone = new Zone(name == null ? getContainer().getNames(Zone.class).generateName() : name,
			new UnitAABox(xb[0].getValue(xb[0].getUnit()), xb[1].getValue(xb[0].getUnit()), xb[0].getUnit()));
		getContainer().getZones().add(zone);
		flagObjectAdded(zone);
		d_zones.add(zone);
		d_recs.add(rec);
		return true;
	}

	/** Adds the leaks, now that every zone is known. */
	@Override
	public void done() {
		for (int i = 0; i < d_recs.size(); i++) {
			FDSParseRecord rec = d_recs.get(i);
			@SuppressWarnings("unchecked")
			FDSArray<Object> areas = rec.getArray("LEAK_AREA", false);
			if (areas == null)
				continue;
			// Index j of the flat array is read as the zone number.
			Object[] a = areas.toFlatArray(new Object[areas.getTotalLength()]);
			for (int j = 0; j < a.length; j++) {
				// Absent and zero areas add no leak and give no warning.
				if (a[j] == null || ((UnitDouble) a[j]).getValueNoUnit() == 0)
					continue;
				// Rejects an index out of range or a zone leaking to itself: with two records, j=3
				// is past the list, and record 1 (zone 2) rejects j=2.
				if (j >= d_zones.size() || j == i + 1) {
					addWarning(rec, String.format(Intl.intl("Invalid LEAK_AREA(%d)."), j), Intl.intl("Leak ignored."));
					continue;
				}
				Zone z1 = d_zones.get(i + 1), z2 = d_zones.get(j);
				boolean known = false;
				// A leak already joining the two zones in either direction blocks this one, so
				// zone 1's LEAK_AREA(2) plus zone 2's LEAK_AREA(1) yield one leak and a warning.
				for (Leak l : getContainer().getBridges().flatten(Leak.class))
					known |= l.otherZone(z1) == z2 && (l.zone1 == z1 || l.zone2 == z1);
				if (known) {
					addWarning(rec, String.format(Intl.intl("LEAK_AREA(%d) is given twice."), j),
						Intl.intl("Leak ignored."));
					continue;
				}
				Leak leak = new Leak(z1, z2, (UnitDouble) a[j]);
				getContainer().getBridges().add(leak);
				flagObjectAdded(leak);
			}
		}
	}
}
