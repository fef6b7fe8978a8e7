package eltabex.domain;

import java.io.Serializable;

import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * How a value reaches its full size over time (FDS TAU_x / RAMP_x): FDS's default, a hyperbolic tangent or t-squared
 * rise with a time constant, or a ramp of fractions over time.
 */
public class TimeFunction implements Serializable, Cloneable {
	static final long serialVersionUID = 1L;

	public enum Type {
		DEFAULT, TANH, T_SQUARED, RAMP
	}

	public final Type type;
	/** The time constant of a TANH or T_SQUARED rise, else null. */
	public final UnitDouble tau;
	/** The fractions over time of a RAMP, else null. */
	public final Ramp ramp;

	private TimeFunction(Type type, UnitDouble tau, Ramp ramp) {
		this.type = type;
		this.tau = tau;
		this.ramp = ramp;
	}

	/** @return the function FDS uses when none is given. */
	public static TimeFunction newDefault() {
		return new TimeFunction(Type.DEFAULT, null, null);
	}

	/** @return tanh(t/tau); FDS takes a positive TAU for this. */
	public static TimeFunction newTanh(UnitDouble tau) {
		return new TimeFunction(Type.TANH, tau, null);
	}

	/** @return min(1, (t/tau)^2); FDS takes a negative TAU for this. */
	public static TimeFunction newTSquared(UnitDouble tau) {
		return new TimeFunction(Type.T_SQUARED, tau, null);
	}

	/** @param ramp a ramp over {@link RampInputs#TIME} of fractions. */
	public static TimeFunction newRamp(Ramp ramp) {
		return new TimeFunction(Type.RAMP, null, ramp);
	}

	@Override
	public TimeFunction clone() {
		return ramp == null ? this : newRamp(ramp.clone());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TimeFunction))
			return false;
		TimeFunction f = (TimeFunction) o;
		return type == f.type && theUtil.equal(tau, f.tau) && theUtil.equal(ramp, f.ramp);
	}

	@Override
	public int hashCode() {
		return type.hashCode() * 31 + theUtil.hashCode(tau);
	}
}
