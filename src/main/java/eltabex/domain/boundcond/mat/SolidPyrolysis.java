package eltabex.domain.boundcond.mat;

import java.io.Serializable;
import java.util.Objects;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable burning behaviour of a solid material (FDS MATL HEAT_OF_COMBUSTION); a material without one does not
 * burn.
 */
public class SolidPyrolysis implements Serializable {
	static final long serialVersionUID = 1L;

	/** Heat released per mass of fuel gas given off, or null for a material that does not burn. */
	public final UnitDouble d_heatOfCombustion;

	/** A material that does not burn. */
	public SolidPyrolysis() {
		this(null);
	}

	public SolidPyrolysis(UnitDouble heatOfCombustion) {
		d_heatOfCombustion = heatOfCombustion;
	}

	public boolean isCombustible() {
		return d_heatOfCombustion != null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SolidPyrolysis && Objects.equals(d_heatOfCombustion, ((SolidPyrolysis) o).d_heatOfCombustion);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(d_heatOfCombustion);
	}
}
