package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.Objects;

import eltabex.domain.TimeFunction;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable heat release of a burner surface: heat release rate per area (FDS SURF HRRPUA) and its time history.
 */
public class HeatRelease implements Serializable {
	static final long serialVersionUID = 1L;

	public final UnitDouble d_hrrpua;
	public final TimeFunction d_func;

	/** 1000 kW/m2 from the start. */
	public HeatRelease() {
		this(SIUS.newud(1000, UnitSystem.HRRPUA), TimeFunction.newDefault());
	}

	public HeatRelease(UnitDouble hrrpua, TimeFunction func) {
		d_hrrpua = hrrpua;
		d_func = func;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HeatRelease && Objects.equals(d_hrrpua, ((HeatRelease) o).d_hrrpua)
				&& Objects.equals(d_func, ((HeatRelease) o).d_func);
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_hrrpua, d_func);
	}
}
