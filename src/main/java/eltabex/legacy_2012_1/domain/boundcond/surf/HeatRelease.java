package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.io.Serializable;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A prescribed heat release: the heat release rate and how it rises, and the extinction coefficient. */
public class HeatRelease implements Serializable {
	static final long serialVersionUID = 1L;

	/** The heat release rate per area and how it rises over time. */
	public static class HRRType implements Serializable {
		static final long serialVersionUID = 1L;
		public final UnitDouble d_hrrpua;
		public final TimeFunction d_func;

		public HRRType(UnitDouble hrrpua, TimeFunction func) {
			d_hrrpua = hrrpua;
			d_func = func;
		}
	}

	public final HRRType d_type;
	/** FDS E_COEFFICIENT, or null. */
	public final UnitDouble d_eCoeff;

	public HeatRelease(HRRType type, UnitDouble eCoeff) {
		d_type = type;
		d_eCoeff = eCoeff;
	}

	/** @return the heat release in the current model (which has no extinction coefficient). */
	public eltabex.domain.boundcond.surf.HeatRelease toCurrent(LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.boundcond.surf.HeatRelease(d_type.d_hrrpua.fromLegacy(dict),
				d_type.d_func == null ? eltabex.domain.TimeFunction.newDefault() : d_type.d_func.fromLegacy(dict));
	}
}
