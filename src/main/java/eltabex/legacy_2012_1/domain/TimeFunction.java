/*
 * Holds a function type plus the one parameter that type uses. It is created only through the
 * factory methods, so tau is set only for TANH and T_SQUARED, and ramp only for RAMP; for the
 * other types those fields stay null. fromLegacy calls the current model's matching factory,
 * converting tau through the dictionary and looking up the current counterpart of the ramp.
 */
package eltabex.legacy_2012_1.domain;

import java.io.Serializable;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.ramp.Ramp;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/** How a value rises over time: FDS's default, tanh(t/tau), (t/tau)^2, or a ramp. */
public class TimeFunction implements Serializable, Cloneable, ILegacy_2012_1<eltabex.domain.TimeFunction> {
	static final long serialVersionUID = 1L;

	public enum Type {
		DEFAULT, TANH, T_SQUARED, RAMP
	}

	public final Type type;
	public final UnitDouble tau;
	public final Ramp ramp;

	/**
	 * Being private makes callers use the factories, which keep each type paired with its
	 * parameter.
	 */
	private TimeFunction(Type type, UnitDouble tau, Ramp ramp) {
		this.type = type;
		this.tau = tau;
		this.ramp = ramp;
	}

	public static TimeFunction newDefault() {
		return new TimeFunction(Type.DEFAULT, null, null);
	}

	public static TimeFunction newTanh(UnitDouble tau) {
		return new TimeFunction(Type.TANH, tau, null);
	}

	public static TimeFunction newTSquared(UnitDouble tau) {
		return new TimeFunction(Type.T_SQUARED, tau, null);
	}

	public static TimeFunction newRamp(Ramp ramp) {
		return new TimeFunction(Type.RAMP, null, ramp);
	}

	@Override
	public eltabex.domain.TimeFunction fromLegacy(LegacyDictionary_2012_1 dict) {
		// DEFAULT falls to the default branch, which ignores tau and ramp.
		switch (type) {
			case TANH:
				return eltabex.domain.TimeFunction.newTanh(tau.fromLegacy(dict));
			case T_SQUARED:
				return eltabex.domain.TimeFunction.newTSquared(tau.fromLegacy(dict));
			case RAMP:
				// The ramp is not converted here; the dictionary supplies the current ramp that
				// this one maps to.
				return eltabex.domain.TimeFunction.newRamp((eltabex.domain.ramp.Ramp) dict.get(ramp));
			default:
				return eltabex.domain.TimeFunction.newDefault();
		}
	}

	@Override
	public Object clone() {
		try {
			// super.clone copies the field references, so the clone shares tau and ramp with the
			// original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TimeFunction))
			return false;
		TimeFunction f = (TimeFunction) o;
		// The null-tolerant comparison is needed because tau or ramp is null for the types that do
		// not use them.
		return type == f.type && theUtil.equal(tau, f.tau) && theUtil.equal(ramp, f.ramp);
	}

	@Override
	public int hashCode() {
		return type.hashCode() + theUtil.hashCode(tau) + theUtil.hashCode(ramp);
	}
}
