package eltabex.legacy_2012_1.domain.hvac;

import java.util.Arrays;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.domain.TimeFunction;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.ramp.Ramp;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.theUtil;

/**
 * This HVAC component is a model of a fan in an HVAC network.
 */
public class HvacFan extends HvacComponent {

    private static final long serialVersionUID = 5609437954326712322L;

    /*
     * Fan model: volume flow, pressure drop, or quadratic
     */
    public static final String OPT_FAN_MODEL = "opt_fan_model";

    /*
     * values of OPT_FAN_MODEL:
     */
    public static final Integer FAN_MODEL_VOLFLOW = 0;
    public static final Integer FAN_MODEL_PRESDROP = 1;
    public static final Integer FAN_MODEL_QUADRATIC = 2;

    /* time delay */
    public TimeFunction d_tauFunc;

    /* ramped variable volume flow rate */
    public Ramp d_fanRamp;

    /**
     * Creates a new, empty fan with the given name.
     * 
     * @param name
     *            the name of the fan.
     */
    public HvacFan(String name) {
        super(name);
        setDefaults(this);
        d_tauFunc = TimeFunction.newDefault();
        // A fan has no ramp by default. clone and equals both handle a null ramp.
        d_fanRamp = null;
    }

    /**
     * Sets the default variables permitted for HvacFan
     * 
     * @param comp
     *            the component for which to set the defaults
     * 
     */
    public static void setDefaults(HvacComponent comp) {
        comp.setProp("TYPE_ID", "FAN");
        comp.setProp("TAU_FAN", null);
        // A fan's LOSS starts with a single coefficient, unlike a duct's two.
        comp.setProp("LOSS", Arrays.asList(new UnitDouble[] { new UnitDouble(0.0, Unit.ONE) }));
        comp.setProp(OPT_FAN_MODEL, FAN_MODEL_QUADRATIC);
        comp.setProp("MAX_FLOW", new UnitDouble(0, SI.METER.pow(3).divide(SI.SECOND)));
        comp.setProp("MAX_PRESSURE", new UnitDouble(0, SI.PASCAL));
        comp.setProp("RAMP_ID", null);
        comp.setProp("VOLUME_FLOW", new UnitDouble(0, SI.METER.pow(3).divide(SI.SECOND)));
    }

    @Override
    public void takeDepSnapshot(DepList list) {
        addDep(list, "RAMP_ID");
    }

    /**
     * @return A deep copy of the fan.
     */
    public Object clone() {
        HvacFan n = (HvacFan) super.clone();
        // If the ramp cannot be cloned, the error is only printed and the copy keeps whatever ramp
        // field super.clone gave it.
        if (d_fanRamp != null) {
            try {
                n.d_fanRamp = (Ramp) d_fanRamp.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        n.d_tauFunc = (TimeFunction) d_tauFunc.clone();
        return n;
    }

    public boolean equals(Object o) {
        // The ramp and delay function are compared null-tolerantly, on top of the checks in
        // HvacComponent.equals.
        return super.equals(o) && theUtil.equal(((HvacFan) o).d_fanRamp, d_fanRamp)
                        && theUtil.equal(((HvacFan) o).d_tauFunc, d_tauFunc);

    }

}
