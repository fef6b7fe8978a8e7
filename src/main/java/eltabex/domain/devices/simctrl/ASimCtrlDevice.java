/*
 * Simulation-run controls that act on one logic input. Each concrete subclass only supplies its
 * function-type string. The base class owns the input pin and reports an empty geometry, so the
 * control has no place or picture in the scene. When the device is cloned it gives the copy its
 * own pin, and equality takes the pin into account.
 */
package eltabex.domain.devices.simctrl;

import eltabex.domain.devices.ADevice;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;

/**
 * A control of the simulation run, acting when its input turns on (FDS CTRL with a FUNCTION_TYPE).
 */
public abstract class ASimCtrlDevice extends ADevice implements ISignalSink {
	static final long serialVersionUID = 1L;

	/** Stops the simulation (FUNCTION_TYPE='KILL'). */
	public static class Kill extends ASimCtrlDevice {
		static final long serialVersionUID = 1L;

		public Kill(String name) {
			super(name);
		}

		@Override
		public String getFunctionType() {
			return "KILL";
		}
	}

	/** Writes restart files (FUNCTION_TYPE='RESTART'). */
	public static class Restart extends ASimCtrlDevice {
		static final long serialVersionUID = 1L;

		public Restart(String name) {
			super(name);
		}

		@Override
		public String getFunctionType() {
			return "RESTART";
		}
	}

	/**
	 * Created with this device as its sink; clone replaces it in the copy, so each device keeps
	 * its own pin object.
	 */
	private OneLogicInPin d_inPin = new OneLogicInPin(this);

	protected ASimCtrlDevice(String name) {
		super(name);
	}

	/** @return the FDS CTRL FUNCTION_TYPE. */
	public abstract String getFunctionType();

	@Override
	public IInPin getInputPin() {
		return d_inPin;
	}

	@Override
	public IGeom getGeom() {
		return EmptyGeom.INSTANCE;
	}

	/**
	 * Any geometry passed in is ignored, which keeps getGeom returning the empty geometry no
	 * matter what an editor tries to set.
	 */
	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return DisplayGeom.EMPTY;
	}

	@Override
	public Object clone() {
		// super.clone leaves the copy holding this device's pin reference, so the next line swaps
		// in a pin cloned with the copy passed as its owner.
		ASimCtrlDevice clone = (ASimCtrlDevice) super.clone();
		clone.d_inPin = (OneLogicInPin) d_inPin.clone(clone);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		// Besides what super.equals checks, two controls must also have equal input pins.
		return o instanceof ASimCtrlDevice && super.equals(o) && d_inPin.equals(((ASimCtrlDevice) o).d_inPin);
	}
}
