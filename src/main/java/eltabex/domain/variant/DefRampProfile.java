/*
 * Describes a ramp-valued variant choice: a display name, the allowed input kinds, and a default
 * Variant wrapping a ramp keyed to the first input. getRampInputs turns the input kinds into
 * concrete IRampInput objects for a model. It keeps the first input at the head, sorts the rest by
 * name, and, when SIGNALS is allowed, appends every double-valued output pin of the model's
 * signal-source devices.
 */
package eltabex.domain.variant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;
import eltabex.domain.ramp.SignalInput;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;

public class DefRampProfile implements IRampProfile {
    /**
     * SIGNALS has no fixed input and stands for the device pins that getRampInputs gathers, so the
     * constructors forbid it as the first input.
     */
    public static enum Input {
        TIME(RampInputs.TIME),
        HEAT(RampInputs.HEAT),
        PRESSURE(RampInputs.PRESSURE),
        XPOS(RampInputs.XPOS),
        MASS(RampInputs.MASS),
        SIGNALS(null);
        
        public final IRampInput val;
        Input(IRampInput val) {
            this.val = val;
        }
    }
    
    public final String dispName;
    public final Input inputs[];
    public final Variant defValue;
    
    public DefRampProfile(String dispName, int fUnitType, Input... inputs) {
        this(dispName, newRamp(fUnitType, inputs), inputs);
    }
    /**
     * Runs before the delegated constructor and builds a ramp with no points on the first input;
     * with assertions off, an empty inputs array throws ArrayIndexOutOfBoundsException here.
     */
    private static Ramp newRamp(int fUnitType, Input... inputs) {
        assert inputs.length > 0 && inputs[0].val != null;
        return new Ramp( Collections.EMPTY_LIST, inputs[0].val, fUnitType );
    }
    
    public DefRampProfile(String dispName, Ramp defRamp, Input... inputs) {
        assert inputs.length > 0 && inputs[0].val != null;
        this.dispName = dispName;
        this.inputs = inputs;
        this.defValue = Variant.ramp(defRamp);
    }
    
    public Variant.Type getType() { return Variant.Type.RAMP; }
    public String getDisplayName() { return dispName; }
    public Variant getDefaultValue() { return defValue; }

    public Collection<IRampInput> getRampInputs(PyroMod mod) {
        List<IRampInput> inputs = new ArrayList<IRampInput>();
        for (Input i : this.inputs) {
            if (i.val != null) inputs.add(i.val);
        }
        // A clock signal stands in for time only when SIGNALS is allowed without TIME; it joins
        // the main group and is sorted with it.
        if (test(Input.SIGNALS) && !test(Input.TIME)) {
            //Only allow the Clock
            inputs.add(new SignalInput( (IDoubleOutPin)Clock.INSTANCE.getOutputPins().get(0) ));
        }
        
        //Sort alphabetically
        final IRampInput defInput = inputs.get(0);
        // defInput is inputs[0].val, which the constructors assert is non-null; the comparator
        // puts it before everything else and orders the rest by name, ignoring case.
        Comparator<IRampInput> alphaComp = 
            new Comparator<IRampInput>() {
                public int compare(IRampInput o1, IRampInput o2) {
                    if (o1 == defInput) return -1;
                    if (o2 == defInput) return 1;
                    return o1.getName().compareToIgnoreCase(o2.getName()); }
            };
        Collections.sort(inputs, alphaComp);
        
        // Signal inputs are newly created, so none is identical to defInput and they sort purely
        // by name; they are appended after the main group rather than mixed into it.
        if (test(Input.SIGNALS)) {
            List<IRampInput> signals = new ArrayList<IRampInput>();
            for (IDevice dev : mod.getDevices().flatten()) {
                if (dev instanceof ISignalSource) {
                    for (IOutPin opin : ((ISignalSource)dev).getOutputPins()) {
                        if (opin instanceof IDoubleOutPin) {
                            signals.add(new SignalInput((IDoubleOutPin)opin));
                        }
                    }
                }
            }
            
            //Sort signals alphabetically too
            Collections.sort(signals, alphaComp);
            
            inputs.addAll(signals);
        }
        
        return inputs;
    }
    
    /**
     * Linear membership test over the declared inputs; duplicate entries do no harm.
     */
    private boolean test(Input in) {
        for (Input i : this.inputs) {
            if (i == in) return true;
        }
        return false;
    }
}
