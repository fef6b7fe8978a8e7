package eltabex.domain.devices.measurers;

import java.util.Collections;
import java.util.List;

import eltabex.Intl;
import eltabex.domain.IPyroObject;
import eltabex.domain.devices.ASourceDevice;
import eltabex.domain.signals.DoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;

/**
 * The simulation clock: a source whose one output is the simulation time (FDS DEVC QUANTITY='TIME'). There is one
 * clock, shared by all models; it is not a member of any list.
 */
public final class Clock extends ASourceDevice {
	static final long serialVersionUID = 1L;

	public static final Clock INSTANCE = new Clock();

	private final List<DoubleOutPin> d_pins;

	private Clock() {
		super(Intl.intl("Clock"));
		d_pins = Collections.singletonList(new DoubleOutPin(this, Intl.intl("TIME"), UnitSystem.TIME));
	}

	public static boolean isClock(IPyroObject obj) {
		return obj instanceof Clock;
	}

	private Object readResolve() {
		return INSTANCE;
	}

	@Override
	public List<? extends IOutPin> getOutputPins() {
		return d_pins;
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
	public boolean isVisible() {
		return false;
	}

	@Override
	public Object clone() {
		return this;
	}
}
