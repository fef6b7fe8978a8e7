/*
 * Keeps the model's person types. At class load it also builds, once, a read-only table of
 * predefined person types keyed by name. Each predefined Pers stores its own name as
 * DEFAULT_PROPERTIES and gets its own torso and shoulder diameters. All five share the same
 * movement constants.
 */
package eltabex.domain.evac;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import eltabex.Intl;
import eltabex.domain.Composite;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

/**
 * The model's person types.
 */
public class PersList extends Composite<Pers> {
	static final long serialVersionUID = 1L;

	/**
	 * The person types FDS+Evac defines (DEFAULT_PROPERTIES), by name, with their body dimensions (torso and
	 * shoulder diameters, m) and the movement model's constants FDS+Evac uses for them.
	 */
	public static final Map<String, Pers> PREDEFINED;

	static {
		Map<String, Pers> map = new LinkedHashMap<>();
		String[] names = { "Adult", "Male", "Female", "Child", "Elderly" };
		// Rows match the names by index. For example, index 3 is Child, which gets D_TORSO_MEAN
		// 0.24 and D_SHOULDER_MEAN 0.14 in the LENGTH unit.
		double[][] torsoShoulder = { { 0.30, 0.19 }, { 0.32, 0.20 }, { 0.28, 0.18 }, { 0.24, 0.14 }, { 0.30, 0.18 } };
		for (int i = 0; i < names.length; i++) {
			Pers p = new Pers(names[i]);
			p.setProp("DEFAULT_PROPERTIES", names[i]);
			p.setProp("D_TORSO_MEAN", SIUS.newud(torsoShoulder[i][0], UnitSystem.LENGTH));
			p.setProp("D_SHOULDER_MEAN", SIUS.newud(torsoShoulder[i][1], UnitSystem.LENGTH));
			p.setProp("TAU_ROT", SIUS.newud(0.2, UnitSystem.TIME));
			p.setProp("M_INERTIA", SIUS.newud(4.0, UnitSystem.MOMENT_OF_INERTIA));
			p.setProp("FCONST_A", SIUS.newud(2000.0, UnitSystem.FORCE));
			p.setProp("FCONST_B", SIUS.newud(0.08, UnitSystem.LENGTH));
			// Stored as a plain double rather than as a unit value, unlike the other constants.
			p.setProp("L_NON_SP", 0.5);
			p.setProp("C_YOUNG", SIUS.newud(120000.0, UnitSystem.FORCE));
			p.setProp("KAPPA", SIUS.newud(240000.0, UnitSystem.FORCE));
			map.put(names[i], p);
		}
		// The LinkedHashMap keeps the names in array order, and the wrapper refuses puts and
		// removes. The Pers values themselves can still be changed through setProp.
		PREDEFINED = Collections.unmodifiableMap(map);
	}

	public PersList() {
		super(Intl.intl("Person Types"), Pers.class);
	}
}
