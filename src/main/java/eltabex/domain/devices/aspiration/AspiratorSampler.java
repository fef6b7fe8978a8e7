package eltabex.domain.devices.aspiration;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import eltabex.domain.devices.APointSrcDevc;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.signals.IOutPin;

import thunderheadeng.scene3d.geom.IPrimProps;

/**
 * A sampling point of an aspiration detector's pipe network (FDS DEVC QUANTITY='DENSITY', SPEC_ID='SOOT' with the
 * aspirator's DEVC_ID). Its reading goes only to the aspirators that use it.
 */
public class AspiratorSampler extends APointSrcDevc {
	static final long serialVersionUID = 1L;

	private static final IPrimProps s_primProps = new IPrimProps.Vertex(new Color(0.3f, 0.6f, 1f), 8d);

	public AspiratorSampler(String name, FreePointLoc loc) {
		super(name, loc);
	}

	@Override
	public List<? extends IOutPin> getOutputPins() {
		return Collections.emptyList();
	}

	@Override
	protected IPrimProps getPrimProps() {
		return s_primProps;
	}
}
