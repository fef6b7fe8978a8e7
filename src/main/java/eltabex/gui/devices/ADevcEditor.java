package eltabex.gui.devices;

import java.util.Arrays;

import eltabex.PyroMod;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.measurers.IMeasurer;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.gui.controls.ControlSelPnl;

/**
 * Abstract superclass for DevcEditors that provides the basic common
 * functionality.
 */
public abstract class ADevcEditor<T extends IDevice> implements IDevcEditor<T> {
    /**
     * @return An AlarmInfoPanel if the device (as produced by create()) is a 
     * measuring device and measures only one value, otherwise null.  This
     * always creates a new AlarmInfoPanel based on the value of create().
     */
    public AlarmInfoPanel createAlarmPanel() {
        // Works on a fresh device from create(), so the panel reflects the editor's current field
        // values rather than any saved device.
        IDevice d = create();
        if (d instanceof IMeasurer) {
            IMeasurer mer = (IMeasurer) d;
            // Only single-measurement devices get a panel, and its setpoint unit comes from
            // measurement 0.
            if (mer.getNumMeasurements() != 1) {
                return null;
            }
            return new AlarmInfoPanel(mer.getQuantity(0));
        }
        return null;
    }
    
    /**
     * By default, this makes a TripFlagsPanel.  Override this method if the 
     * device you are editing does not use the trip flags option at all.
     */
    public TripFlagsPanel createTripPanel() {
        return new TripFlagsPanel();
    }

    public ControlSelPnl createCtrlInputPanel(PyroMod mod, NamePnl nameFld) {
        // devc is a throwaway built from the current fields, so renaming it below changes no
        // device in the model.
        T devc = create();
        //if the device takes a single logic input, provide a control input
        //panel
        if (devc instanceof ISignalSink
            && ((ISignalSink) devc).getInputPin() instanceof OneLogicInPin) {
            ControlSelPnl comp = new ControlSelPnl(mod.getControls());

            if (nameFld != null) {
                //use the current name as the name source for the control
                //selector
                devc.setName(nameFld.save());
                comp.setNameSrc(nameFld.getNameField(), 
                         Arrays.asList(new IDevice[] {devc}));
            }
            return comp;
        }
        return null;
    }
}
