package eltabex.domain.devices.measurers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.dependencies.SkipDep;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.TripFlags;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.SignalInput;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ILatchable;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.domain.signals.LogicOutPin;

import thunderheadeng.util.theUtil;

/**
 * A class that represents the output information of a measuring device
 */
public class MeasureOutInfo implements Serializable, Cloneable {

    static final long serialVersionUID = 1L;

    @SkipDep
    private ILatchable d_src;

    private boolean d_enabled;
    private IDoubleOutPin d_pin;
    private LogicOutPin d_alarmPin;
    private AlarmInfo d_alarmInfo;

    /**
     * Measurement info for a device that can measure multiple quantities
     * This object wraps the data measurements for this item
     *
     * @param src       source device of this data
     * @param enabled   whether the data is exported
     * @param pin       output pin of the quantity measurement
     * @param alarmName name of the alarm pin
     */
    public MeasureOutInfo(ILatchable src, boolean enabled, IDoubleOutPin pin, String alarmName) {
        d_src = src;
        d_enabled = enabled;

        d_pin = pin;
        // The alarm pin is created here with the source device; the value pin is used as given.
        d_alarmPin = new LogicOutPin(d_src, alarmName);
    }

    /**
     * @param alarmInfo
     */
    public void setAlarmInfo(AlarmInfo alarmInfo) {
        // Stores the alarm info and fires a change only when checkAlarmChange accepts the change.
        if (AlarmInfo.checkAlarmChange(d_src, d_alarmInfo, alarmInfo, d_alarmPin)) {
            d_alarmInfo = alarmInfo;
            this.d_src.changedEvt();
        }
    }

    /**
     * @return whether the value used in the alarm comparator is latching
     */
    public boolean latches() {
        // Without alarm info there is nothing to latch.
        return d_alarmInfo != null ? TripFlags.latch(d_alarmInfo.tripFlags) : false;
    }

    /**
     * @return alarm info
     */
    public AlarmInfo getAlarmInfo() { return d_alarmInfo; }

    /**
     * @return output pin
     */
    public IDoubleOutPin getPin() { return d_pin; }

    /**
     * @return alarm pin
     */
    public LogicOutPin getAlarmPin() { return d_alarmPin; }

    /**
     * Set the output pin of this info
     *
     * @param pin
     */
    public void legacySetPin(IDoubleOutPin pin) {
        d_pin = pin;
        d_pin.setSource(d_src);
    }

    /**
     * Set the source of this measurement info
     *
     * @param src the source device of the output signal
     */
    public void legacySetSource(ILatchable src) {
        d_src = src;
        // Both pins are repointed so their source matches the new device.
        d_pin.setSource(d_src);
        d_alarmPin.setSource(d_src);
    }

    /**
     * @param source source to set for clones
     * @return cloned object
     */
    public Object clone(ISignalSource source) {
        try {
            MeasureOutInfo clone = (MeasureOutInfo) super.clone();
            // Pins are cloned against the given source and the source is replaced, so the clone
            // shares no pins with the original.
            clone.d_pin = (IDoubleOutPin) d_pin.clone(source);
            clone.d_alarmPin = (LogicOutPin) d_alarmPin.clone(source);
            assert source instanceof ILatchable;
            clone.d_src = (ILatchable) source;
            return clone;
        } catch (CloneNotSupportedException e) {/* should not get here */}

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the enabled flag and the alarm info are compared. Pins and source are left out, so
        // infos of different devices can be equal.
        return (obj == this)
            || ((obj instanceof MeasureOutInfo)
                && (((MeasureOutInfo) obj).d_enabled == this.d_enabled)
                && theUtil.equal(((MeasureOutInfo) obj).d_alarmInfo, this.d_alarmInfo));
    }

    /**
     * @return all the pins of this measurement info
     */
    public List<IOutPin> getPins() {
        List<IOutPin> pins = new ArrayList<>(2);
        getPins(pins);
        return pins;
    }

    /**
     * Add all the measurement pins to a list
     *
     * @param pins
     */
    public void getPins(List<IOutPin> pins) {
        // A disabled info exports no pins. The alarm pin is listed only when alarm info is set.
        if (d_enabled) {
            pins.add(d_pin);

            if (d_alarmInfo != null) {
                pins.add(d_alarmPin);
            }
        }
    }

    /**
     * @return whether this pin is exported
     */
    public boolean isEnabled() { return d_enabled; }

    /**
     * Set the enabled state of the measurement device
     *
     * @param enabled new state
     */
    public void setEnabled(boolean enabled) {
        // An unchanged state means no event and no disconnection.
        if (enabled == d_enabled) { return; }

        d_enabled = enabled;
        PyroMod domain = (PyroMod) d_src.getDomain();

        // Updates stay paused until after the change event below, so the disconnections and the
        // event are grouped.
        if (domain != null) { domain.pauseUpdates(); }

        // When disabling, input pins fed by this device are detached from both pins. Ramps driven
        // by the value pin fall back to their default input.
        if (!d_enabled && domain != null) {
            DepSnapshot deps = domain.getDependencies(d_src);

            for (Dependency e : deps.getDependents(d_src)) {
                if (e.source instanceof IInPin) {
                    IInPin pin = (IInPin) e.source;
                    pin.disconnect(d_pin);
                    pin.disconnect(d_alarmPin);
                } else if (e.source instanceof Ramp) {
                    Ramp r = (Ramp) e.source;
                    SignalInput input = (SignalInput) r.getInput();

                    if (input.input == d_pin) {
                        r.taskSetInput(r.getDefaultInput()).run();

                        // After a ramp is reset, each ancestor of the device gets a change event.
                        for (Iterator<?> it = deps.getAncestors(IPyroObject.class, d_src).iterator(); it.hasNext();) {
                            ((IPyroObject) it.next()).changedEvt();
                        }
                    }
                }
            }
        }

        d_src.changedEvt();

        if (domain != null) { domain.resumeUpdates(); }
    }
}
