package eltabex.legacy_2012_1.domain.boundcond.surf;

import java.io.Serializable;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A surface held at a temperature or giving a heat flux, rising over time as its function says. */
public class TempRegulation implements Serializable {
	static final long serialVersionUID = 1L;

	/** The temperature, or null. */
	public final UnitDouble d_temp;
	/** The heat flux, or null. */
	public final UnitDouble d_heatFlux;
	public final TimeFunction d_func;
	public final double d_emissivity;

	private TempRegulation(UnitDouble temp, UnitDouble heatFlux, TimeFunction func, double emissivity) {
		d_temp = temp;
		d_heatFlux = heatFlux;
		d_func = func;
		d_emissivity = emissivity;
	}

	/** @return a surface at the temperature (when given) that gives the heat flux. */
	public static TempRegulation newFixedHeatFluxTR(UnitDouble temp, UnitDouble heatFlux, TimeFunction func,
			double emissivity) {
		return new TempRegulation(temp, heatFlux, func, emissivity);
	}

	/** @return the regulation in the current model, which holds a temperature (20 C when none was given). */
	public eltabex.domain.boundcond.surf.TempRegulation toCurrent(LegacyDictionary_2012_1 dict) {
		if (d_temp == null)
			return eltabex.domain.boundcond.surf.TempRegulation.newDefault();
		return new eltabex.domain.boundcond.surf.TempRegulation(d_temp.fromLegacy(dict),
				d_func == null ? eltabex.domain.TimeFunction.newDefault() : d_func.fromLegacy(dict));
	}
}
