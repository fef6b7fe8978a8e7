package eltabex.io.fds.v6.parsers;

import java.util.List;

import eltabex.Intl;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.geom.EvacProps;
import eltabex.domain.geom.ModelComposite;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.units.UnitPoint3D;

/**
 * A parser of records that become objects of the model's geometry tree.
 */
public abstract class AFDSObjParser extends AFDS6Parser {

	protected AFDSObjParser(FDS6ParsingInfo info) {
		super(info);
	}

	/**
	 * @param key the key of the record's ID, or null if it has none.
	 * @return the record's ID, else its comment, else the default name.
	 */
	protected String generateName(FDSParseRecord rec, String key, String def) {
		String name = key == null ? null : rec.getString(key);
		if (name == null || name.isEmpty())
			name = rec.getComment();
		return name.isEmpty() ? def : name;
	}

	/** @return the box given as XB, or null if the record has none. */
	protected AABoxGeom parseXBGeom(FDSParseRecord rec, String type, String key, boolean useDefault)
			throws FDSRecordFormatException {
		UnitPoint3D[] xb = parseXB(rec, type, key, useDefault);
		return xb == null ? null : new AABoxGeom(xb[0].getValue(Geometry.LU), xb[1].getValue(Geometry.LU), 0);
	}

	/**
	 * @return whether the object is for fire meshes, evacuation meshes or both (evacKey true: evacuation only,
	 * false: fire only, not given: both) and the evacuation mesh it is in.
	 */
	protected EvacProps parseEvac(FDSParseRecord rec, String evacKey, String meshKey) {
		Boolean evac = rec.getBoolean(evacKey);
		String meshID = meshKey == null ? null : rec.getString(meshKey);
		Grid mesh = getParsingInfo().findObject(Grid.class, meshID);
		if (meshID != null && mesh == null)
			addWarning(rec, String.format(Intl.intl("Could not find MESH '%s'."), meshID),
				String.format(Intl.intl("%s ignored."), meshKey));
		return EvacProps.get(evac == null ? EvacProps.EVACUATION_FIREANDEVAC : evac ? EvacProps.EVACUATION_EVACONLY
			: EvacProps.EVACUATION_FIREONLY, mesh);
	}

	/** Adds the object to the model's geometry. */
	protected void addObject(IPyroObject obj) {
		getContainer().getObstructions().add(obj);
		flagObjectAdded(obj);
	}

	/**
	 * Adds the objects to the model's geometry; several objects made from one record go in a group.
	 * @param group the name of the group, or null for none.
	 */
	protected void addObjects(String group, List<? extends IPyroObject> objs) {
		if (group == null || objs.size() == 1) {
			for (IPyroObject o : objs)
				addObject(o);
			return;
		}
		ModelComposite mc = new ModelComposite(group);
		for (IPyroObject o : objs)
			mc.add(o);
		getContainer().getObstructions().add(mc);
		flagObjectsAdded(objs);
	}
}
