/*
 * Gives the model tree its fixed, ordered list of categories and finds the category any object
 * belongs to. The list is built once when the class loads, and getAll hands out that same
 * unmodifiable list. ep first climbs from the object to its topmost parent. If that top object's
 * domain is a PyroMod, ep compares it by identity with each category's root list in that model.
 * Only when that does not settle it does ep fall back to the object's type.
 */
package eltabex.treeview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.ExSpec;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.bridge.ABridgeObj;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.evac.Corr;
import eltabex.domain.evac.Door;
import eltabex.domain.evac.Entr;
import eltabex.domain.evac.Evac;
import eltabex.domain.evac.Evho;
import eltabex.domain.evac.Evss;
import eltabex.domain.evac.Exit;
import eltabex.domain.evac.Pers;
import eltabex.domain.geom.IModelObj;
import eltabex.domain.hvac.HvacComponent;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.Isosurface;
import eltabex.domain.output.ProfRec;
import eltabex.domain.output.Slice;
import eltabex.domain.particle.Particle;
import eltabex.domain.reaction.Reaction;
import eltabex.domain.zones.Zone;

/**
 * The model's lists as the model tree shows them, in order.
 */
public class TVEntryPoints {
	/**
	 * The order here decides ties in ep's type fallback: an object whose class fits two member
	 * types goes to the earlier category. The two booleans are keyedByName, then preserveIndex.
	 */
	private static final List<TVEntryPoint> s_eps = Collections.unmodifiableList(Arrays.asList(new TVEntryPoint[] {
		new TVEntryPoint(Intl.intl("Meshes"), Grid.class, PyroMod::getGridManager, true, true),
		new TVEntryPoint(Intl.intl("Species"), ExSpec.class, PyroMod::getExSpecList, true, false),
		new TVEntryPoint(Intl.intl("Reactions"), Reaction.class, PyroMod::getReactions, true, false),
		new TVEntryPoint(Intl.intl("Surfaces"), Surface.class, PyroMod::getSurfaceMgr, true, false),
		new TVEntryPoint(Intl.intl("Particles"), Particle.class, PyroMod::getPartList, true, false),
		new TVEntryPoint(Intl.intl("Pressure Zones"), Zone.class, PyroMod::getZones, true, true),
		new TVEntryPoint(Intl.intl("HVAC"), HvacComponent.class, PyroMod::getHvacList, true, false),
		new TVEntryPoint(Intl.intl("Devices"), IDevice.class, PyroMod::getDevices, true, false),
		new TVEntryPoint(Intl.intl("Spray Models"), SprayModel.class, PyroMod::getSprayModels, true, false),
		new TVEntryPoint(Intl.intl("Duct Losses and Leaks"), ABridgeObj.class, PyroMod::getBridges, false, false),
		new TVEntryPoint(Intl.intl("Person Types"), Pers.class, PyroMod::getPersList, true, false),
		new TVEntryPoint(Intl.intl("Exits"), Exit.class, PyroMod::getExitList, true, false),
		new TVEntryPoint(Intl.intl("Entrances"), Entr.class, PyroMod::getEntrList, true, false),
		new TVEntryPoint(Intl.intl("Doors"), Door.class, PyroMod::getDoorList, true, false),
		new TVEntryPoint(Intl.intl("Corridors"), Corr.class, PyroMod::getCorrList, true, false),
		new TVEntryPoint(Intl.intl("Initial Occupants"), Evac.class, PyroMod::getEvacList, true, false),
		new TVEntryPoint(Intl.intl("Evacuation Holes"), Evho.class, PyroMod::getEvhoList, true, false),
		new TVEntryPoint(Intl.intl("Stairs and Inclines"), Evss.class, PyroMod::getEvssList, true, false),
		new TVEntryPoint(Intl.intl("2D Slices"), Slice.class, PyroMod::getSlcfList, false, false),
		new TVEntryPoint(Intl.intl("Isosurfaces"), Isosurface.class, PyroMod::getIsofList, false, false),
		new TVEntryPoint(Intl.intl("Profiles"), ProfRec.class, PyroMod::getProfList, true, false),
		new TVEntryPoint(Intl.intl("Statistics"), IMeasurementStat.class, PyroMod::getStatistics, false, false),
		new TVEntryPoint(Intl.intl("Model"), IModelObj.class, PyroMod::getObstructions, false, true),
	}));

	/**
	 * The same shared list is returned on every call; it cannot be added to or reordered.
	 */
	public static List<TVEntryPoint> getAll() {
		return s_eps;
	}

	/**
	 * @return the entry point of the list obj belongs to: found through obj's top group, or else by its type
	 *         (for an object that belongs to no model yet); null if none.
	 */
	public static TVEntryPoint ep(Object obj) {
		// The loop stops at the first object with no parent, so top is the topmost group, or obj
		// itself when obj is not an IPyroObject.
		Object top = obj;
		while (top instanceof IPyroObject && ((IPyroObject) top).getParent() != null)
			top = ((IPyroObject) top).getParent();
		// Matching by root works only for objects whose top group sits in a model; a detached
		// object or one in another domain skips to type matching.
		if (top instanceof IPyroObject && ((IPyroObject) top).getDomain() instanceof PyroMod) {
			PyroMod mod = (PyroMod) ((IPyroObject) top).getDomain();
			// The comparison is by identity: top must be the very Composite that the category's
			// root function returns for this model. For example, a surface whose top group is
			// mod.getSurfaceMgr() matches the Surfaces category.
			for (TVEntryPoint ep : s_eps)
				if (ep.getCategoryRoot(mod, obj) == top)
					return ep;
		}
		// Fallback when no root matched: the first category whose member type accepts obj.
		for (TVEntryPoint ep : s_eps)
			if (ep.getMemberType().isInstance(obj))
				return ep;
		// Reached when obj fits no member type, for example a plain String or null, since
		// isInstance(null) is false.
		return null;
	}
}
