/*
 * Finds the model-tree category of any object by testing a fixed, ordered list of categories and
 * falling back to the geometry category. Each category pairs a type with a function that fetches
 * its list from a model, so lookups keep no state. List order settles ties: an object that matches
 * two types lands in the first.
 */
package eltabex.legacy_2012_1.treeview;

import java.util.Arrays;
import java.util.List;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.domain.Floor;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.boundcond.mat.Material;
import eltabex.legacy_2012_1.domain.boundcond.surf.Surface;
import eltabex.legacy_2012_1.domain.devices.IDevice;
import eltabex.legacy_2012_1.domain.hvac.HvacComponent;
import eltabex.legacy_2012_1.domain.output.IMeasurementStat;
import eltabex.legacy_2012_1.domain.particle.Particle;

/** The categories of the 2012 model tree, one per model list. */
public final class TVEntryPoints {
	/**
	 * The fallback uses Object.class, so its holds would accept anything. It is kept out of s_eps
	 * so that it is chosen only after every specific category has failed.
	 */
	private static final TVEntryPoint OBJECTS = new TVEntryPoint(Object.class, Intl.intl("Model"),
			m -> m.getObstructions());

	/**
	 * ep returns the first match, so an entry whose type is a subtype of an earlier entry's type
	 * would never be reached. A Composite whose element type fits one of these types matches too,
	 * through TVEntryPoint.holds.
	 */
	private static final List<TVEntryPoint> s_eps = Arrays.asList(
			new TVEntryPoint(Grid.class, Intl.intl("Meshes"), m -> m.getGridManager()),
			new TVEntryPoint(Surface.class, Intl.intl("Surfaces"), m -> m.getSurfaceMgr()),
			new TVEntryPoint(Material.class, Intl.intl("Materials"), m -> m.getMaterials()),
			new TVEntryPoint(ExSpec.class, Intl.intl("Species"), m -> m.getExSpecList()),
			new TVEntryPoint(Particle.class, Intl.intl("Particles"), m -> m.getPartList()),
			new TVEntryPoint(Floor.class, Intl.intl("Floors"), m -> m.getFloors()),
			new TVEntryPoint(HvacComponent.class, Intl.intl("HVAC"), m -> m.getHvacList()),
			new TVEntryPoint(IDevice.class, Intl.intl("Devices"), m -> m.getDevices()),
			new TVEntryPoint(IMeasurementStat.class, Intl.intl("Statistics"), m -> m.getStatistics()));

	private TVEntryPoints() {
	}

	/** @return the category of the object; the geometry tree holds everything of no other category. */
	public static TVEntryPoint ep(Object obj) {
		// A linear scan over the nine entries. A null obj fails both tests in holds, so it falls
		// through to OBJECTS.
		for (TVEntryPoint ep : s_eps)
			if (ep.holds(obj))
				return ep;
		return OBJECTS;
	}
}
