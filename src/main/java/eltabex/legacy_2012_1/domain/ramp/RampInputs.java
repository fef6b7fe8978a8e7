/*
 * Maps each 2012 ramp input that is not a signal to the current model's constant of the same name.
 */
package eltabex.legacy_2012_1.domain.ramp;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** The ramp inputs that are no signal. */
public enum RampInputs implements IRampInput {
	TIME(eltabex.domain.ramp.RampInputs.TIME), HEAT(eltabex.domain.ramp.RampInputs.HEAT),
	PRESSURE(eltabex.domain.ramp.RampInputs.PRESSURE);

	private final eltabex.domain.ramp.RampInputs d_current;

	RampInputs(eltabex.domain.ramp.RampInputs current) {
		d_current = current;
	}

	@Override
	public eltabex.domain.ramp.IRampInput toCurrent(LegacyDictionary_2012_1 dict) {
		// The dictionary goes unused, since these constants hold no model object to convert.
		return d_current;
	}
}
