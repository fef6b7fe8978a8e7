package eltabex.domain.devices.detectors;

import eltabex.domain.geom.FreePointLoc;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A spot smoke detector: trips when the obscuration in its chamber reaches the activation obscuration (FDS DEVC
 * QUANTITY='CHAMBER OBSCURATION'); the smoke enters the chamber with a lag given by a characteristic length
 * (Heskestad model).
 */
public class SmokeDetector extends ADetector {
	static final long serialVersionUID = 1L;

	private UnitDouble d_activationObscuration = SIUS.newud(3.24, UnitSystem.OBSCURATION);
	private UnitDouble d_length = SIUS.newud(1.8, UnitSystem.LENGTH);

	public SmokeDetector(String name, FreePointLoc loc) {
		super(name, loc);
	}

	public UnitDouble getActivationObscuration() {
		return d_activationObscuration;
	}

	public void setActivationObscuration(UnitDouble obscuration) {
		d_activationObscuration = obscuration;
		changedEvt();
	}

	/** @return the characteristic length of the chamber (FDS LENGTH). */
	public UnitDouble getLength() {
		return d_length;
	}

	public void setLength(UnitDouble length) {
		d_length = length;
		changedEvt();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SmokeDetector && super.equals(o)
				&& theUtil.equal(d_activationObscuration, ((SmokeDetector) o).d_activationObscuration)
				&& theUtil.equal(d_length, ((SmokeDetector) o).d_length);
	}
}
