/*
 * Holds a serialized ramp as a list of entries plus two integer unit codes. It compares and hashes
 * on all three, and converts itself into the current ramp type by mapping the time code to a ramp
 * input.
 */
package eltabex.legacy_2012_1.legacy.v36.domain;

import java.io.Serializable;
import java.util.List;

import eltabex.legacy_2012_1.domain.devices.sprayers.SprayModel.VaryingFlowRate;
import eltabex.legacy_2012_1.domain.ramp.IRampInput;
import eltabex.legacy_2012_1.domain.ramp.Ramp.Entry;
import eltabex.legacy_2012_1.domain.ramp.RampInputs;

public class Ramp implements Serializable, Cloneable {
	static final long serialVersionUID = 1;
	
	private List<Entry> d_rampRecords;
	
	private int d_tUnitType;
	
	private int d_fUnitType;
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Ramp)) return false;
		
		Ramp r = (Ramp)obj;
		
		return d_rampRecords.equals(r.d_rampRecords) &&
			d_tUnitType == r.d_tUnitType &&
			d_fUnitType == r.d_fUnitType;
	}
	
	/**
	 * Sums the list hash and both codes, so equal ramps hash equally; for example, codes 2 and 3
	 * add 5 to the list hash.
	 */
	public int hashCode() {
		return d_rampRecords.hashCode() +
			d_tUnitType + d_fUnitType;
	}

	public eltabex.legacy_2012_1.domain.ramp.Ramp fromLegacy() {
		IRampInput rampInput;
		// Codes 1, 2 and 28 map to known inputs. Any other code trips the assertion when
		// assertions are enabled, and otherwise falls back to the time input.
		switch (d_tUnitType) {
		case 1: rampInput = RampInputs.HEAT; break;
		case 2: rampInput = RampInputs.TIME; break;
		case 28: rampInput = VaryingFlowRate.DEF_RAMP_INPUT; break;
		default:
			assert false;
			rampInput = RampInputs.TIME;
			break;
		}
		
		return new eltabex.legacy_2012_1.domain.ramp.Ramp(
				d_rampRecords,
				rampInput,
				d_fUnitType);
	}

}
