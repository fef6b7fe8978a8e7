package eltabex.domain.devices.detectors;

import eltabex.domain.geom.FreePointLoc;

import thunderheadeng.util.theUtil;

/**
 * A heat detector: trips when its thermal link reaches its activation temperature (FDS DEVC QUANTITY='LINK
 * TEMPERATURE').
 */
public class HeatDetector extends ADetector {
	static final long serialVersionUID = 1L;

	private HeatLinkModel d_model;

	public HeatDetector(String name, FreePointLoc loc, HeatLinkModel model) {
		super(name, loc);
		d_model = model;
	}

	public HeatLinkModel getModel() {
		return d_model;
	}

	public void setModel(HeatLinkModel model) {
		d_model = model;
		changedEvt();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HeatDetector && super.equals(o) && theUtil.equal(d_model, ((HeatDetector) o).d_model);
	}
}
