package eltabex.domain.boundcond.mat;

import java.io.Serializable;
import java.util.Objects;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable thermal properties of a solid material (FDS MATL CONDUCTIVITY, SPECIFIC_HEAT, DENSITY, EMISSIVITY and
 * ABSORPTION_COEFFICIENT). A null value is not given (FDS uses its default).
 */
public class ThermalProps implements Serializable {
	static final long serialVersionUID = 1L;

	public final UnitDouble d_conductivity, d_specificHeat, d_density;
	public final double d_emissivity, d_absorptionCoeff;

	/** FDS's defaults: emissivity 0.9, absorption coefficient 5e4 1/m, the rest unset. */
	public ThermalProps() {
		this(null, null, null, 0.9, 5.0e4);
	}

	public ThermalProps(UnitDouble conductivity, UnitDouble specificHeat, UnitDouble density, double emissivity,
			double absorptionCoeff) {
		d_conductivity = conductivity;
		d_specificHeat = specificHeat;
		d_density = density;
		d_emissivity = emissivity;
		d_absorptionCoeff = absorptionCoeff;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ThermalProps))
			return false;
		ThermalProps t = (ThermalProps) o;
		return Objects.equals(d_conductivity, t.d_conductivity) && Objects.equals(d_specificHeat, t.d_specificHeat)
				&& Objects.equals(d_density, t.d_density) && d_emissivity == t.d_emissivity
				&& d_absorptionCoeff == t.d_absorptionCoeff;
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_conductivity, d_specificHeat, d_density, d_emissivity, d_absorptionCoeff);
	}
}
