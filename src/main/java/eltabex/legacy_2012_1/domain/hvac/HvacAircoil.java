package eltabex.legacy_2012_1.domain.hvac;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.signals.IInPin;
import eltabex.legacy_2012_1.domain.signals.ISignalSink;
import eltabex.legacy_2012_1.domain.signals.OneLogicInPin;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/**
 * This component represents an HVAC network aircoil.
 */
public class HvacAircoil extends HvacComponent implements ISignalSink {

    private static final long serialVersionUID = 1;

    /*
     * Aircoil model can be 0 = coolant model; 1 = fixed heat transfer rate
     */
    public static final String OPT_AIRCOIL_MODEL = "opt_aircoil_model";

    /*
     * values of OPT_AIRCOIL_MODEL
     */
    public static final Integer AIRCOIL_MODEL_COOLANT = 0;
    public static final Integer AIRCOIL_MODEL_FIXEDQ = 1;

    private IInPin d_inPin;

    public HvacAircoil(String name) {
        super(name);
        // setDefaults runs before the input pin is created, so it can only touch the property map.
        // Each default goes through setProp and is stored only if it differs from what the map
        // already holds.
        setDefaults(this);
        d_inPin = new OneLogicInPin(this);
    }

    /**
     * Sets the default properties needed by an aircoil.
     * 
     * @param comp
     *            the component for which to set properties.
     */
    public static void setDefaults(HvacComponent comp) {
        comp.setProp("TYPE_ID", "AIRCOIL");
        comp.setProp("COOLANT_CP", new UnitDouble(0, SI.JOULE.divide(SI.KILOGRAM.multiply(SI.KELVIN))));
        comp.setProp("COOLANT_MDOT", new UnitDouble(0, SI.KILOGRAM.divide(SI.SECOND)));
        comp.setProp("COOLANT_TEMPERATURE", new UnitDouble(0, SI.KELVIN));
        comp.setProp("EFFICIENCY", new UnitDouble(0, Unit.ONE));
        comp.setProp("FIXED_Q", new UnitDouble(0, SI.JOULE.divide(SI.SECOND)));
        // New aircoils start on the fixed heat transfer model, so the coolant values above stay at
        // zero until this option is changed.
        comp.setProp(OPT_AIRCOIL_MODEL, AIRCOIL_MODEL_FIXEDQ);
    }

    /**
     * No default aircoil property refers to another object, so there are no dependencies to
     * record.
     */
    @Override
    public void takeDepSnapshot(DepList list) {
    }

    /**
     * @return the input pin that determines if the aircoil is being used.
     */
    public IInPin getInputPin() {
        return d_inPin;
    }

    /**
     * @return a deep copy of the aircoil.
     */
    public Object clone() {
        HvacAircoil a = (HvacAircoil) super.clone();
        // The pin is cloned with the copy as its owner, the same way the constructor binds it to
        // this aircoil.
        a.d_inPin = (IInPin) d_inPin.clone(a);
        return a;
    }

    public boolean equals(Object o) {
        return o instanceof HvacAircoil && super.equals(o) && d_inPin.equals(((HvacAircoil) o).d_inPin);
    }

}
