package eltabex.legacy_2012_1.domain.ramp;

import java.io.Serializable;

/** What a ramp's independent variable is: time, temperature, or a device signal. */
public interface IRampInput extends Serializable {
	/** @return the same input in the current model. */
	eltabex.domain.ramp.IRampInput toCurrent(eltabex.legacy_2012_1.LegacyDictionary_2012_1 dict);
}
