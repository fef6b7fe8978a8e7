/*
 * Keeps a named sprinkler-link model with three values: by default, response time index 100,
 * conduction factor 0 and activation temperature 74. Each setter stores its value and fires the
 * model's own change event. equals compares all three on top of the named object's check.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.NamedPyroObject;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * The thermal link of a sprinkler (FDS PROP of a SPRINKLER LINK TEMPERATURE device): response time index,
 * conduction factor and activation temperature.
 */
public class SprinklerLinkModel extends NamedPyroObject {
	static final long serialVersionUID = 1L;

	private UnitDouble d_rti = SIUS.newud(100, UnitSystem.RTI);
	private UnitDouble d_cFactor = SIUS.newud(0, UnitSystem.C_FACTOR);
	private UnitDouble d_activationTemp = SIUS.newud(74, UnitSystem.TEMP);

	public SprinklerLinkModel(String name) {
		super(name);
	}

	public UnitDouble getRTI() {
		return d_rti;
	}

	public void setRTI(UnitDouble rti) {
		d_rti = rti;
		changedEvt();
	}

	public UnitDouble getCFactor() {
		return d_cFactor;
	}

	public void setCFactor(UnitDouble cFactor) {
		d_cFactor = cFactor;
		changedEvt();
	}

	public UnitDouble getActivationTemp() {
		return d_activationTemp;
	}

	public void setActivationTemp(UnitDouble temp) {
		d_activationTemp = temp;
		changedEvt();
	}

	@Override
	public boolean equals(Object o) {
		// Every field counts, so two models that differ only in conduction factor are not equal.
		return super.equals(o) && theUtil.equal(d_rti, ((SprinklerLinkModel) o).d_rti)
				&& theUtil.equal(d_cFactor, ((SprinklerLinkModel) o).d_cFactor)
				&& theUtil.equal(d_activationTemp, ((SprinklerLinkModel) o).d_activationTemp);
	}
}
