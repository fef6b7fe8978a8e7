package eltabex.domain.devices.detectors;

import eltabex.domain.geom.FreePointLoc;

import thunderheadeng.util.theUtil;

/**
 * A sprinkler's thermal link on its own, with no spray: trips when the link reaches its activation temperature (FDS
 * DEVC QUANTITY='SPRINKLER LINK TEMPERATURE').
 */
public class SprinklerLink extends ADetector {
	static final long serialVersionUID = 1L;

	private SprinklerLinkModel d_model;

	public SprinklerLink(String name, FreePointLoc loc, SprinklerLinkModel model) {
		super(name, loc);
		d_model = model;
	}

	public SprinklerLinkModel getModel() {
		return d_model;
	}

	public void setModel(SprinklerLinkModel model) {
		d_model = model;
		changedEvt();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SprinklerLink && super.equals(o) && theUtil.equal(d_model, ((SprinklerLink) o).d_model);
	}
}
