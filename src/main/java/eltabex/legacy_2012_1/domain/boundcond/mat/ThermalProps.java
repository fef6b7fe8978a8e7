/*
 * Holds a material's thermal values. Conductivity and specific heat are IHeatBasedValue, so they
 * may depend on temperature. fromLegacy flattens both to their values at 293.15 K and converts the
 * density. It keeps the emissivity as it is, and turns the absorption coefficient into a plain
 * number in inverse Geometry.LU, using DEF_ABSORPTION when the coefficient is null.
 */
package eltabex.legacy_2012_1.domain.boundcond.mat;

import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.IHeatBasedValue;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/** The thermal properties of a material; conductivity and specific heat may vary with temperature. */
public class ThermalProps implements Serializable, ILegacy_2012_1<eltabex.domain.boundcond.mat.ThermalProps> {
	static final long serialVersionUID = 1L;

	/** FDS's default absorption coefficient, 1/m. */
	private static final double DEF_ABSORPTION = 5.0e4;

	public final IHeatBasedValue d_conductivity;
	public final UnitDouble d_density;
	public final IHeatBasedValue d_specificHeat;
	public final double d_emissivity;
	public final UnitDouble d_absorptionCoeff;

	/** FDS's defaults: emissivity 0.9, absorption coefficient 5e4 1/m, the rest unset. */
	public ThermalProps() {
		// The absorption unit is Geometry.LU raised to -1, which is the same unit fromLegacy reads
		// the value back in.
		this(null, null, null, 0.9, new UnitDouble(DEF_ABSORPTION, eltabex.legacy_2012_1.geom.Geometry.LU.pow(-1)));
	}

	public ThermalProps(IHeatBasedValue conductivity, UnitDouble density, IHeatBasedValue specificHeat,
			double emissivity, UnitDouble absorptionCoeff) {
		d_conductivity = conductivity;
		d_density = density;
		d_specificHeat = specificHeat;
		d_emissivity = emissivity;
		d_absorptionCoeff = absorptionCoeff;
	}

	/** The current model takes constant properties: a varying one is taken at 20 C. */
	@Override
	public eltabex.domain.boundcond.mat.ThermalProps fromLegacy(LegacyDictionary_2012_1 dict) {
		// The current constructor takes conductivity and specific heat before density, an order
		// that differs from this class's own constructor.
		return new eltabex.domain.boundcond.mat.ThermalProps(at20C(d_conductivity, dict), at20C(d_specificHeat, dict),
				d_density == null ? null : d_density.fromLegacy(dict), d_emissivity,
				d_absorptionCoeff == null ? DEF_ABSORPTION
						: d_absorptionCoeff.getValue(eltabex.legacy_2012_1.geom.Geometry.LU.pow(-1)));
	}

	private static thunderheadeng.units.UnitDouble at20C(IHeatBasedValue v, LegacyDictionary_2012_1 dict) {
		// 293.15 K is 20 C; for a Constant the temperature makes no difference.
		return v == null ? null : v.getValue(293.15).fromLegacy(dict);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ThermalProps))
			return false;
		ThermalProps t = (ThermalProps) o;
		// Emissivity is a primitive double, so it is compared with ==.
		return theUtil.equal(d_conductivity, t.d_conductivity) && theUtil.equal(d_density, t.d_density)
				&& theUtil.equal(d_specificHeat, t.d_specificHeat) && d_emissivity == t.d_emissivity
				&& theUtil.equal(d_absorptionCoeff, t.d_absorptionCoeff);
	}

	@Override
	public int hashCode() {
		// The hash uses only density and emissivity; equal objects have equal values for both, so
		// it stays consistent with equals.
		return theUtil.hashCode(d_density) + Double.hashCode(d_emissivity);
	}
}
