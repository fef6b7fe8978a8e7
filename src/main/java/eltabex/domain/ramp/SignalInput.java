/*
 * Adapts a device's double output pin into a ramp input. The name and unit kind come from the pin,
 * values are written to the RAMP "T" parameter, and equality follows the pin.
 */
package eltabex.domain.ramp;

import eltabex.domain.signals.IDoubleOutPin;

/**
 * A ramp input that follows the value of a device's output (FDS RAMP DEVC_ID).
 */
public class SignalInput implements IRampInput {
	static final long serialVersionUID = 1L;

	public final IDoubleOutPin input;

	public SignalInput(IDoubleOutPin input) {
		this.input = input;
	}

	@Override
	public String getName() {
		return input.toString();
	}

	@Override
	public int getUnitType() {
		return input.getUnitType();
	}

	@Override
	public String getTVar() {
		return "T";
	}

	@Override
	public boolean equals(Object o) {
		// Two inputs wrapping equal pins are equal, which Ramp.equals relies on when it compares
		// inputs.
		return o instanceof SignalInput && ((SignalInput) o).input.equals(input);
	}

	@Override
	public int hashCode() {
		return input.hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
}
