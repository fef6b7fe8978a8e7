package eltabex.domain.hvac;

import java.util.Arrays;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.domain.TimeFunction;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.domain.variant.DefRampProfile;
import eltabex.domain.variant.Variant;
import eltabex.domain.variant.VariantProfile;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A fan of an HVAC network (FDS HVAC TYPE_ID='FAN'): a fixed volume flow, a quadratic fan curve through MAX_FLOW and
 * MAX_PRESSURE, or a fan curve given as a ramp of volume flow over pressure (property "opt_fan_model").
 */
public class HvacFan extends HvacComponent implements ISignalSink {
	private static final long serialVersionUID = 1L;

	public static final Integer FAN_MODEL_VOLFLOW = 0;
	public static final Integer FAN_MODEL_PRESDROP = 1;
	public static final Integer FAN_MODEL_QUADRATIC = 2;

	/** The fan curve: a ramp of volume flow over the pressure across the fan. */
	public static final VariantProfile PRESSUREFLOW_PROFILE = new VariantProfile(new DefRampProfile(
			Intl.intl("Fan Curve"), UnitSystem.VOLUME_FLUX, DefRampProfile.Input.PRESSURE));

	private TimeFunction d_tauFunc = TimeFunction.newDefault();
	private Variant d_pressureFlow = PRESSUREFLOW_PROFILE.getDefault();
	private IInPin d_inPin = new OneLogicInPin(this);

	public HvacFan(String name) {
		super(name);
		setProp("TYPE_ID", "FAN");
		setProp("LOSS", Arrays.asList(new UnitDouble(0, Unit.ONE)));
		setProp("opt_fan_model", FAN_MODEL_QUADRATIC);
		setProp("MAX_FLOW", new UnitDouble(0, SI.METER.pow(3).divide(SI.SECOND)));
		setProp("MAX_PRESSURE", new UnitDouble(0, SI.PASCAL));
		setProp("VOLUME_FLOW", new UnitDouble(0, SI.METER.pow(3).divide(SI.SECOND)));
	}

	/** @return how the fan comes up to speed (TAU_FAN). */
	public TimeFunction getTauFunc() {
		return d_tauFunc;
	}

	public void setTauFunc(TimeFunction func) {
		if (theUtil.equal(d_tauFunc, func))
			return;
		d_tauFunc = func;
		changedEvt();
	}

	/** @return the fan curve, for {@link #FAN_MODEL_PRESDROP}. */
	public Variant getPressureFlow() {
		return d_pressureFlow;
	}

	public void setPressureFlow(Variant curve) {
		if (theUtil.equal(d_pressureFlow, curve))
			return;
		d_pressureFlow = curve;
		changedEvt();
	}

	@Override
	public IInPin getInputPin() {
		return d_inPin;
	}

	@Override
	public void takeDepSnapshot(DepList list) {
	}

	@Override
	public Object clone() {
		HvacFan clone = (HvacFan) super.clone();
		clone.d_inPin = (IInPin) d_inPin.clone(clone);
		clone.d_tauFunc = d_tauFunc.clone();
		clone.d_pressureFlow = d_pressureFlow.clone();
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HvacFan && super.equals(o) && d_inPin.equals(((HvacFan) o).d_inPin)
				&& theUtil.equal(d_tauFunc, ((HvacFan) o).d_tauFunc)
				&& theUtil.equal(d_pressureFlow, ((HvacFan) o).d_pressureFlow);
	}
}
