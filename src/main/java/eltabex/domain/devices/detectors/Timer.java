/*
 * Models a timer as a source device with no geometry. It keeps a trip time, trip flags and one
 * ACTIVATION logic pin, the same detector state as ADetector, held here because it extends
 * ASourceDevice instead. Geometry calls return empty objects and setGeom ignores its input, so the
 * timer has no place in the scene.
 */
package eltabex.domain.devices.detectors;

import java.util.Collections;
import java.util.List;

import eltabex.Intl;
import eltabex.domain.devices.ASourceDevice;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.LogicOutPin;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A timer: trips at a given simulation time (FDS DEVC QUANTITY='TIME' with a SETPOINT). A timer belongs to the
 * object it activates; it is not a member of the device list.
 */
public class Timer extends ASourceDevice implements IDetector {
	static final long serialVersionUID = 1L;

	private UnitDouble d_time;
	private int d_tripFlags = TripFlags.DEFAULT;
	private LogicOutPin d_pin = new LogicOutPin(this, Intl.intl("ACTIVATION"));

	public Timer(String name, UnitDouble time) {
		super(name);
		d_time = time;
	}

	/** @return the time the timer trips at. */
	public UnitDouble getTime() {
		return d_time;
	}

	public void setTime(UnitDouble time) {
		d_time = time;
		changedEvt();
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
		// Only this timer's own pin can latch, and only when the latch flag is set in the trip
		// flags.
		return pin == d_pin && TripFlags.latch(d_tripFlags);
	}

	@Override
	public List<? extends IOutPin> getOutputPins() {
		return Collections.singletonList(d_pin);
	}

	@Override
	public IGeom getGeom() {
		return EmptyGeom.INSTANCE;
	}

	@Override
	public void setGeom(IGeom geom, boolean isFinal) {
	}

	@Override
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return DisplayGeom.EMPTY;
	}

	@Override
	public Object clone() {
		Timer clone = (Timer) super.clone();
		// Cloned with the new timer as argument so that the copy gets its own pin.
		clone.d_pin = (LogicOutPin) d_pin.clone(clone);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		// The pin is not compared; the time and the flags decide equality beside the inherited
		// check.
		return o instanceof Timer && super.equals(o) && theUtil.equal(d_time, ((Timer) o).d_time)
				&& d_tripFlags == ((Timer) o).d_tripFlags;
	}
}
