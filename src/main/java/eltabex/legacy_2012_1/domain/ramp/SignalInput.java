/*
 * Ties a ramp to a numeric output pin of a device. To convert, it looks up the pin's source in the
 * dictionary and picks the converted source's numeric pin with the same name. Inputs compare equal
 * when their pins do.
 */
package eltabex.legacy_2012_1.domain.ramp;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.signals.IDoubleOutPin;

/** A ramp driven by a device's numeric output. */
public class SignalInput implements IRampInput {
	static final long serialVersionUID = 1L;

	public final IDoubleOutPin input;

	public SignalInput(IDoubleOutPin input) {
		this.input = input;
	}

	/** @return the current model's signal input from the converted source's pin of the same name. */
	@Override
	public eltabex.domain.ramp.IRampInput toCurrent(LegacyDictionary_2012_1 dict) {
		// A source that is not a legacy object cannot be looked up, so src stays null and
		// conversion yields time.
		Object src = input.getSource() instanceof eltabex.legacy_2012_1.ILegacy_2012_1
				? dict.get((eltabex.legacy_2012_1.ILegacy_2012_1) input.getSource()) : null;
		// Pins match by name alone, without the unit type; the first numeric match wins, and no
		// match gives TIME.
		if (src instanceof eltabex.domain.signals.ISignalSource)
			for (eltabex.domain.signals.IOutPin p : ((eltabex.domain.signals.ISignalSource) src).getOutputPins())
				if (p instanceof eltabex.domain.signals.IDoubleOutPin && p.getName().equals(input.getName()))
					return new eltabex.domain.ramp.SignalInput((eltabex.domain.signals.IDoubleOutPin) p);
		return eltabex.domain.ramp.RampInputs.TIME;
	}

	@Override
	public boolean equals(Object o) {
		// Equality follows the pin's equals, which for DoubleOutPin means the same class, name,
		// source name and unit type.
		return o instanceof SignalInput && ((SignalInput) o).input.equals(input);
	}

	@Override
	public int hashCode() {
		return input.hashCode();
	}
}
