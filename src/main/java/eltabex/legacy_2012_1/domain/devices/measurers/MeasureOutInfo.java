package eltabex.legacy_2012_1.domain.devices.measurers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import eltabex.domain.devices.TripFlags;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DepSnapshot;
import eltabex.legacy_2012_1.domain.dependencies.Dependency;
import eltabex.legacy_2012_1.domain.dependencies.SkipDep;
import eltabex.legacy_2012_1.domain.devices.AlarmInfo;
import eltabex.legacy_2012_1.domain.ramp.Ramp;
import eltabex.legacy_2012_1.domain.ramp.SignalInput;
import eltabex.legacy_2012_1.domain.signals.IDoubleOutPin;
import eltabex.legacy_2012_1.domain.signals.IInPin;
import eltabex.legacy_2012_1.domain.signals.ILatchable;
import eltabex.legacy_2012_1.domain.signals.IOutPin;
import eltabex.legacy_2012_1.domain.signals.ISignalSource;
import eltabex.legacy_2012_1.domain.signals.LogicOutPin;

import thunderheadeng.util.theUtil;

/**
 * Class that groups together the enabled, pin and alarm data for a measuring
 * output.
 */
public class MeasureOutInfo implements Serializable, Cloneable {
  
  static final long serialVersionUID = 1;
  
  /** The device owner. */
  @SkipDep
  private ILatchable d_src;
  
  /** Whether the measurement is enabled. */
  private boolean d_enabled;
  
  /** The value of the measurement. */
  private IDoubleOutPin d_pin;
  
  /** The alarm of the measurement. */
  private LogicOutPin d_alarmPin;
  
  /** Information on when the alarm pin goes off. */
  private AlarmInfo d_alarmInfo;
  
  /**
   * Constructor.
   *
   * @param pSrc the device owner.
   * @param pEnabled whether the measurement is enabled.
   * @param pValuePin the value of the measurement.
   * @param pAlarmName the name of the alarm.
   */
  public MeasureOutInfo(ILatchable pSrc, boolean pEnabled, IDoubleOutPin pValuePin,
                        String pAlarmName) {
    d_src = pSrc;
    d_enabled = pEnabled;
    d_pin = pValuePin;
    // The alarm pin is created up front with the owner as source, but it is only exported once
    // alarm info is set.
    d_alarmPin = new LogicOutPin(d_src, pAlarmName);
  }

  /**
   * Sets the alarm metadata for this measurement.
   *
   * @param pInfo the new alarm metadata for this measurement.
   */
  public void setAlarmInfo(AlarmInfo pInfo) {
    // The info is stored and a change fired only when checkAlarmChange reports a change.
    boolean changed = AlarmInfo.checkAlarmChange(d_src, d_alarmInfo, pInfo, d_alarmPin);
    
    if (changed) {
      d_alarmInfo = pInfo;
      d_src.changedEvt();
    }
  }
  
  /**
   * Whether the trip flags on the alarm latch.
   *
   * @return whether the trip flags on the alarm latch.
   */
  public boolean latches() {
    // With no alarm info the alarm never latches.
    return d_alarmInfo != null ? TripFlags.latch(d_alarmInfo.tripFlags) : false;
  }
  
  /**
   * Returns the alarm metadata for this measurement.
   *
   * @return the alarm metadata for this measurement.
   */
  public AlarmInfo getAlarmInfo() {
    return d_alarmInfo;
  }

  /**
   * Gets the value pin.
   *
   * @return the value pin.
   */
  public IDoubleOutPin getPin() {
    return d_pin;
  }

  /**
   * Gets the alarm pin.
   *
   * @return the alarm pin.
   */
  public LogicOutPin getAlarmPin() {
    return d_alarmPin;
  }

  /** Sets the value pin and attaches it to the device owner. */
  public void legacySetPin(IDoubleOutPin pPin) {
    d_pin = pPin;
    d_pin.setSource(d_src);
  }
  
  /** Sets the device owner and attaches both pins to it. */
  public void legacySetSource(ILatchable pSource) {
    d_src = pSource;
    // Both pins are moved to the new owner so neither still reports the old one.
    d_pin.setSource(d_src);
    d_alarmPin.setSource(d_src);
  }

  /**
   * Clones this info with its pins attached to the given source.
   *
   * @param pSource the new device owner, must be an <code>ILatchable</code>.
   * @return the clone, or null if cloning is not supported.
   */
  public Object clone(ISignalSource pSource) {
    try {
      MeasureOutInfo clone = (MeasureOutInfo)super.clone();
      // Pins are cloned against the new source; the alarm info reference is shared with the
      // original, as super.clone copies fields shallowly.
      clone.d_pin = (IDoubleOutPin)d_pin.clone(pSource);
      clone.d_alarmPin = (LogicOutPin)d_alarmPin.clone(pSource);
      assert(pSource instanceof ILatchable);
      clone.d_src = (ILatchable)pSource;
      return clone;
    } catch (CloneNotSupportedException e) { }
    // Reached only if super.clone throws, which callers receive as null.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public boolean equals(Object pOther) {
    // Only the enabled flag and the alarm info are compared; pins and owner take no part.
    return pOther == this
        || (pOther instanceof MeasureOutInfo
            && ((MeasureOutInfo)pOther).d_enabled == this.d_enabled
            && theUtil.equal(((MeasureOutInfo)pOther).d_alarmInfo, this.d_alarmInfo));
  }

  /**
   * Gets the outpins.
   *
   * @return the outpins.
   */
  public List<IOutPin> getPins() {
    ArrayList<IOutPin> result = new ArrayList<IOutPin>(2);
    getPins(result);
    return result;
  }
  
  /**
   * Adds the outpins to the list, if they exist.
   *
   * @param pResults the list of output pins.
   */
  public void getPins(List<IOutPin> pResults) {
    // A disabled measurement exports no pins. The value pin comes first, and the alarm pin only
    // when alarm info is set.
    if (d_enabled) {
      pResults.add(d_pin);
      if (d_alarmInfo != null) pResults.add(d_alarmPin);
    }
  }
  
  /**
   * Is the measurement enabled?
   *
   * @return whether the measurement is enabled.
   */
  public boolean isEnabled() {
    return d_enabled;
  }
  
  /**
   * Sets whether the measurement is enabled.
   *
   * @param pEnabled the new value of enabling.
   */
  public void setEnabled(boolean pEnabled) {
    // Returns early when unchanged, so no events fire.
    if (pEnabled == d_enabled) return;
    d_enabled = pEnabled;
    PyroMod domain = d_src.getDomain();
    // Without a domain nothing is disconnected; only the change event below fires.
    if (domain != null) domain.pauseUpdates();


    if (!d_enabled && domain != null) {
      // disconnect
      DepSnapshot snapshot 
        = domain.getDependencies(d_src);
      List<Dependency> deps = snapshot.getDependents(d_src);
      // Every dependent wired to this measurement is cut: input pins lose both pins, and a ramp
      // fed by the value pin falls back to its default input.
      for (Dependency dep: deps) {
        if (dep.source instanceof IInPin) {
          IInPin pin = (IInPin)dep.source;
          pin.disconnect(d_pin);
          pin.disconnect(d_alarmPin);
        } else if (dep.source instanceof Ramp) {
          Ramp ramp = (Ramp)dep.source;
          if (((SignalInput)ramp.getInput()).input == d_pin) {
            // Disconnect an input
            ramp.taskSetInput(ramp.getDefaultInput()).run();
            
            // Notify the ancestors of this device of the change.
            List<IPyroObject> pyros
              = snapshot.getAncestors(IPyroObject.class, d_src);
            for (IPyroObject pyro: pyros) {
              pyro.changedEvt();
            }
          }
        }
      }
    }

    d_src.changedEvt();
    
    // Resumed last so the changes made while paused are handled together.
    if (domain != null) domain.resumeUpdates();
  }
}
