/*
 * Models an HVAC air coil whose settings live in the inherited property map, plus a time-varying
 * fixed heat rate and one logic input pin. setDefaults fills the properties of any HvacComponent
 * and selects the FIXEDQ model. The constructor then adds a zero kJ/s heat rate and a pin created
 * with this coil. clone and equals extend the base versions to cover the pin and the heat rate.
 */
package eltabex.domain.hvac;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.domain.TimeBasedValue;
import eltabex.domain.TimeFunction;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

public class HvacAircoil extends HvacComponent implements ISignalSink {
    private static final long serialVersionUID = 1L;

    public static final String OPT_AIRCOIL_MODEL = "opt_aircoil_model";

    /** Aircoil models. */
    public static enum Model {
        COOLANT, FIXEDQ
    };

    private TimeBasedValue<UnitDouble>  d_fixedQ;
    private IInPin  d_inPin;

    /**
     * Create HvacAircoil object.
     * 
     * @param name	String containing name for object.
     */
    public
    HvacAircoil(String name)
    {
        super(name);
        // Runs before the fields below are set and only writes properties through setProp, which
        // fires a change event for each value that differs from the stored one.
        setDefaults(this);
        
        d_fixedQ=new TimeBasedValue<UnitDouble>(
                new UnitDouble(0.0, SI.KILO(SI.JOULE).divide(SI.SECOND)),
                TimeFunction.newDefault()
                );
        
        d_inPin=new OneLogicInPin(this);
    }
    
    /**
     * Static, so any HvacComponent can be given the aircoil defaults. Every coolant value starts
     * at zero in its own unit, and a key is overwritten unless it already holds an equal value.
     */
    public static void
    setDefaults(HvacComponent aircoil)
    {
        aircoil.setProp("TYPE_ID", "AIRCOIL");

        aircoil.setProp("COOLANT_SPECIFIC_HEAT",
                new UnitDouble(0.0, SI.KILO(SI.JOULE).divide(SI.KILOGRAM.multiply(SI.KELVIN))));
        aircoil.setProp("COOLANT_MASS_FLOW",
                new UnitDouble(0.0, SI.KILOGRAM.divide(SI.SECOND)));
        aircoil.setProp("COOLANT_TEMPERATURE",
                new UnitDouble(0.0, SI.CELSIUS));
        aircoil.setProp("EFFICIENCY",
                new UnitDouble(0.0, Unit.ONE));
        aircoil.setProp(OPT_AIRCOIL_MODEL, HvacAircoil.Model.FIXEDQ);
    }

    /**
     * @return the fixedQ
     */
    public TimeBasedValue<UnitDouble> getFixedQ() {
        return d_fixedQ;
    }

    /**
     * @param fixedQ the fixedQ to set
     */
    public void setFixedQ(TimeBasedValue<UnitDouble> fixedQ) {
        // An equal value returns early without firing a change event.
        if (theUtil.equal(d_fixedQ, fixedQ)) {
            return;
        }
        d_fixedQ = fixedQ;
        changedEvt();
    }
    
    /**
     * Adds no dependencies to the given list.
     * 
     * @param deps	DepList object.
     */
    @Override
    public void takeDepSnapshot(DepList deps) {
    }

    @Override
    public IInPin getInputPin() {
        return d_inPin;
    }

    /**
     * Make copy of object with its own copy of the input pin.
     * 
     * @return copy of object
     */
    @Override
    public Object clone() {
        HvacAircoil result = (HvacAircoil)super.clone();
        // super.clone gives the copy its own property map. The pin is cloned with the copy passed
        // in, so the copy does not share this coil's pin.
        result.d_inPin = (IInPin)(this.d_inPin.clone(result));
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if( obj == this ) {
            return true;
        }
        
        if( ! (obj instanceof HvacAircoil) ) {
            return false;
        }
        
        // Equal only when the inherited check, which includes the property maps, passes and both
        // the pins and the fixed heat rates match.
        return super.equals((HvacAircoil)obj) && this.d_inPin.equals( ((HvacAircoil)obj).d_inPin )
                && theUtil.equal(this.d_fixedQ, ((HvacAircoil)obj).d_fixedQ);
    }
}
