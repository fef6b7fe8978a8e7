/*
 * Supplies the shared state of point detectors: trip flags and one logic output pin named
 * ACTIVATION, owned by the detector. Setting the flags fires a change event. Latching is decided
 * from the flags, and only for that pin. Cloning rebuilds the pin for the copy.
 */
package eltabex.domain.devices.detectors;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import eltabex.Intl;
import eltabex.domain.devices.APointSrcDevc;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.LogicOutPin;

import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * Base of the detectors at a point: their activation is their one output.
 */
public abstract class ADetector extends APointSrcDevc implements IDetector {
	static final long serialVersionUID = 1L;

	private static final IPrimProps s_primProps = new IPrimProps.Vertex(new Color(1f, 0.3f, 0.3f), 10d);

	private int d_tripFlags = TripFlags.DEFAULT;
	private LogicOutPin d_pin = new LogicOutPin(this, Intl.intl("ACTIVATION"));

	public ADetector(String name, FreePointLoc loc) {
		super(name, loc);
	}

	@Override
	public int getTripFlags() {
		return d_tripFlags;
	}

	@Override
	public void setTripFlags(int tripFlags) {
		d_tripFlags = tripFlags;
		changedEvt();
	}

	@Override
	public boolean latches(ILogicOutPin pin) {
		// False for any other pin, even one with the same name, because the pin is compared by
		// identity.
		return pin == d_pin && TripFlags.latch(d_tripFlags);
	}

	@Override
	public List<? extends IOutPin> getOutputPins() {
		return Collections.singletonList(d_pin);
	}

	@Override
	protected IPrimProps getPrimProps() {
		return s_primProps;
	}

	@Override
	public Object clone() {
		ADetector clone = (ADetector) super.clone();
		// The pin is cloned with the new detector as argument so that the copy does not share the
		// original's output.
		clone.d_pin = (LogicOutPin) d_pin.clone(clone);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ADetector && super.equals(o) && d_tripFlags == ((ADetector) o).d_tripFlags;
	}
}
