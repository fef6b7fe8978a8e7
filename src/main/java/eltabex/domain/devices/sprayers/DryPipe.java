package eltabex.domain.devices.sprayers;

import eltabex.domain.devices.ADevice;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A dry pipe system: the sprinklers on it spray only after the pipe has filled, a delay after the first of them
 * activates.
 */
public class DryPipe extends ADevice {
	static final long serialVersionUID = 1L;

	private UnitDouble d_delay = SIUS.newud(60, UnitSystem.TIME);

	public DryPipe(String name) {
		super(name);
	}

	public UnitDouble getDelay() {
		return d_delay;
	}

	public void setDelay(UnitDouble delay) {
		d_delay = delay;
		changedEvt();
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
	public boolean equals(Object o) {
		return o instanceof DryPipe && super.equals(o) && theUtil.equal(d_delay, ((DryPipe) o).d_delay);
	}
}
