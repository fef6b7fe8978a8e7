/*
 * Reads PERS, EXIT and CORR records into person types, exits and corridors, kept by ID in the
 * model's lists. process builds each object field by field. A corridor's TO_NODE is only noted
 * there, and postProcess looks it up once every parser is done, so that doors and entries, which
 * this parser does not read, can be found.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.Composite;
import eltabex.domain.Grid;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.evac.AEvacObj;
import eltabex.domain.evac.Corr;
import eltabex.domain.evac.Exit;
import eltabex.domain.evac.Pers;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.units.UnitDouble;

/**
 * Reads the evacuation records the others refer to, PERS, EXIT and CORR, into person types, exits and corridors:
 * each field becomes the property of its name, with meshes and nodes found by ID (a corridor's TO_NODE once every
 * evacuation record is read) and colours under the RGB key.
 */
public class EvacPropParser extends AFDS6Parser {
	/**
	 * Each entry holds a record and the object made from it, as {rec, obj}, whose TO_NODE waits
	 * for postProcess.
	 */
	private final List<Object[]> d_toNodes = new ArrayList<Object[]>();

	public EvacPropParser(FDS6ParsingInfo info) {
		super(info);
	}

	@Override
	public void getRecordTypes(Set<String> outTypes) {
		outTypes.add("PERS");
		outTypes.add("EXIT");
		outTypes.add("CORR");
	}

	@Override
	protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
		String id = rec.getString("ID");
		Composite<?> list = rec.getType().equals("PERS") ? getContainer().getPersList()
			: rec.getType().equals("EXIT") ? getContainer().getExitList() : getContainer().getCorrList();
		// A missing or duplicate ID keeps the record out of the model, so it stays as an
		// additional record.
		if (id == null || list.get(id) != null) {
			addWarning(rec, id == null ? Intl.intl("ID missing.") : Intl.intl("Duplicate ID."), Intl.intl("Record ignored."));
			return false;
		}
		AEvacObj obj = rec.getType().equals("PERS") ? new Pers(id) : rec.getType().equals("EXIT") ? new Exit(id)
			: new Corr(id);
		for (String f : rec.getFieldNames()) {
			if (f.equals("ID"))
				continue;
			if (f.endsWith("COLOR") || f.endsWith("RGB")) {
				// COLOR and RGB fields map to one RGB property: AVATAR_COLOR gives AVATAR_RGB, and
				// parseColor prefers the colour name when both are given.
				String rgb = f.replace("COLOR", "RGB");
				obj.setProp(rgb, parseColor(rec, rgb, rgb.replace("RGB", "COLOR"), null, false));
			} else if (f.equals("MESH_ID") || f.equals("VENT_FFIELD") || f.equals("FLOW_FIELD_ID")) {
				Grid g = getParsingInfo().findObject(Grid.class, rec.getString(f));
				if (g == null)
					addWarning(rec, String.format(Intl.intl("Could not find MESH '%s'."), rec.getString(f)),
						String.format(Intl.intl("%s ignored."), f));
				// An unknown mesh is warned about and stored as null.
				obj.setProp(f, g);
			} else if (f.equals("TO_NODE"))
				d_toNodes.add(new Object[] { rec, obj });
			else if (f.startsWith("XB") || f.equals("XYZ")) {
				@SuppressWarnings("unchecked")
				FDSArray<UnitDouble> a = rec.getArray(f, false);
				obj.setProp(f, a.toFlatArray(new UnitDouble[a.getTotalLength()]));
			} else
				obj.setProp(f, rec.get(f));
		}
		list.add(obj);
		flagObjectAdded(obj);
		flagEvac();
		return true;
	}

	/** Finds the nodes corridors lead to, now that every evacuation record is read. */
	@Override
	public void postProcess() {
		for (Object[] t : d_toNodes) {
			FDSParseRecord rec = (FDSParseRecord) t[0];
			String id = rec.getString("TO_NODE");
			// The lists are searched in the order doors, exits, corridors, entries, and the first
			// one holding the ID wins. An unknown ID leaves TO_NODE null.
			NamedPyroObject node = getContainer().getDoorList().get(id);
			if (node == null)
				node = getContainer().getExitList().get(id);
			if (node == null)
				node = getContainer().getCorrList().get(id);
			if (node == null)
				node = getContainer().getEntrList().get(id);
			if (node == null)
				addWarning(rec, String.format(Intl.intl("Unknown TO_NODE '%s'."), id),
					String.format(Intl.intl("%s ignored."), "TO_NODE"));
			((AEvacObj) t[1]).setProp("TO_NODE", node);
		}
	}
}
