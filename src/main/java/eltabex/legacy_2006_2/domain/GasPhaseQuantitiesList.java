/*
 * Answers whether a name is one of a fixed set of gas-phase output quantity names, which every
 * instance shares as one unmodifiable set.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The gas-phase output quantities of FDS 4. */
public class GasPhaseQuantitiesList {
	/**
	 * The LinkedHashSet keeps the listed order; contains is an exact, case-sensitive match, so
	 * "density" is not found.
	 */
	private static final Set<String> s_names = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
			"DENSITY", "TEMPERATURE", "U-VELOCITY", "V-VELOCITY", "W-VELOCITY", "VELOCITY", "PRESSURE", "H",
			"HRRPUV", "MIXTURE_FRACTION", "DIVERGENCE", "VISIBILITY", "EXTINCTION_COEFFICIENT", "SOOT_DENSITY",
			"SOOT_VOLUME_FRACTION", "OXYGEN", "NITROGEN", "WATER VAPOR", "CARBON DIOXIDE", "CARBON MONOXIDE",
			"FUEL", "ABSORPTION_COEFFICIENT", "RADIANT_INTENSITY", "VORTICITY_X", "VORTICITY_Y", "VORTICITY_Z",
			"MIXTURE_FRACTION_1", "MIXTURE_FRACTION_2", "MIXTURE_FRACTION_3")));

	public boolean contains(String name) {
		return s_names.contains(name);
	}
}
