package eltabex.legacy_2012_1.domain.devices.sprayers;

import eltabex.legacy_2012_1.domain.ramp.IRampInput;
import eltabex.legacy_2012_1.domain.ramp.RampInputs;

/** The spray models of the 2012 sprinklers. */
public final class SprayModel {
	private SprayModel() {
	}

	/** A flow rate given as a ramp over the pipe pressure. */
	public static final class VaryingFlowRate {
		/** The input of the flow rate ramps. */
		public static final IRampInput DEF_RAMP_INPUT = RampInputs.PRESSURE;

		private VaryingFlowRate() {
		}
	}
}
