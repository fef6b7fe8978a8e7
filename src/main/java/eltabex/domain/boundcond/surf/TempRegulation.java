/*
 * Holds a fixed surface temperature and its time history as one immutable value; two instances are
 * equal, and hash alike, exactly when both the temperature and the function are equal.
 */
package eltabex.domain.boundcond.surf;

import java.io.Serializable;
import java.util.Objects;

import eltabex.domain.TimeFunction;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;

/**
 * Immutable fixed surface temperature (FDS SURF TMP_FRONT) and its time history.
 */
public class TempRegulation implements Serializable {
	static final long serialVersionUID = 1L;

	public final UnitDouble d_temp;
	public final TimeFunction d_func;

	public TempRegulation(UnitDouble temp, TimeFunction func) {
		d_temp = temp;
		d_func = func;
	}

	/** @return the ambient temperature (20 C) from the start. */
	public static TempRegulation newDefault() {
		return new TempRegulation(SIUS.newud(20, UnitSystem.TEMP), TimeFunction.newDefault());
	}

	@Override
	public boolean equals(Object o) {
		// Objects.equals lets either field be null; a null field matches only a null field in the
		// other regulation.
		return o instanceof TempRegulation && Objects.equals(d_temp, ((TempRegulation) o).d_temp)
				&& Objects.equals(d_func, ((TempRegulation) o).d_func);
	}

	@Override
	public int hashCode() {
		return Objects.hash(d_temp, d_func);
	}
}
