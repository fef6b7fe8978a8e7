/*
 * Keeps a named thermal-link model whose response time index and activation temperature default to
 * 5 and 74. Each setter stores the new value and fires a change event. Equality adds both values
 * to the named object's comparison.
 */
package eltabex.domain.devices.detectors;

import eltabex.domain.NamedPyroObject;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * The thermal link of a heat detector (FDS PROP of a LINK TEMPERATURE device): response time index and activation
 * temperature.
 */
public class HeatLinkModel extends NamedPyroObject {
	static final long serialVersionUID = 1L;

	private UnitDouble d_rti = SIUS.newud(5, UnitSystem.RTI);
	private UnitDouble d_activationTemp = SIUS.newud(74, UnitSystem.TEMP);

	public HeatLinkModel(String name) {
		super(name);
	}

	public UnitDouble getRTI() {
		return d_rti;
	}

	/**
	 * changedEvt is fired on the model itself, not on any HeatDetector that refers to it.
	 */
	public void setRTI(UnitDouble rti) {
		d_rti = rti;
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
		return super.equals(o) && theUtil.equal(d_rti, ((HeatLinkModel) o).d_rti)
				&& theUtil.equal(d_activationTemp, ((HeatLinkModel) o).d_activationTemp);
	}
}
