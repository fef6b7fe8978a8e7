package eltabex.legacy_2012_1.domain.boundcond.mat;

import java.io.Serializable;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/** What a solid reaction gives off: fractions of fuel gas, water vapour and residue, and the heat it takes. */
public class ReacByproducts implements Serializable {
	static final long serialVersionUID = 1L;

	public final double d_fuelFraction, d_waterFraction, d_residueFraction;
	/** The material left as residue, or null. */
	public final Material d_residue;
	public final UnitDouble d_heatOfReaction;

	public ReacByproducts(double fuelFraction, double waterFraction, double residueFraction, Material residue,
			UnitDouble heatOfReaction) {
		d_fuelFraction = fuelFraction;
		d_waterFraction = waterFraction;
		d_residueFraction = residueFraction;
		d_residue = residue;
		d_heatOfReaction = heatOfReaction;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ReacByproducts))
			return false;
		ReacByproducts r = (ReacByproducts) o;
		return d_fuelFraction == r.d_fuelFraction && d_waterFraction == r.d_waterFraction
				&& d_residueFraction == r.d_residueFraction && d_residue == r.d_residue
				&& theUtil.equal(d_heatOfReaction, r.d_heatOfReaction);
	}

	@Override
	public int hashCode() {
		return Double.hashCode(d_fuelFraction + 3 * d_waterFraction + 5 * d_residueFraction);
	}
}
