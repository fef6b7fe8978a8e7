package eltabex.domain.devices.measurers;

import java.util.List;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.domain.devices.ASourceDevice;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.signals.DoubleOutPin;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * A device that measures one quantity (an FDS DEVC). Its value is an output signal, and so is its alarm (the value
 * passing a setpoint) if it has one.
 */
public abstract class AMeasuringDevc extends ASourceDevice implements IMeasurer {
	static final long serialVersionUID = 1L;

	/** The measured value; its unit kind is that of the device's quantity at any time. */
	private static class ValuePin extends DoubleOutPin {
		static final long serialVersionUID = 1L;

		ValuePin(ISignalSource source) {
			super(source, Intl.intl("VALUE"), -1);
		}

		@Override
		public int getUnitType() {
			return ((AMeasuringDevc) getSource()).getQuantity().get().unitType;
		}
	}

	private IQuantity d_quantity;
	private MeasureOutInfo d_info;

	public AMeasuringDevc(String name, IQuantity quantity) {
		super(name);
		d_quantity = quantity;
		d_info = new MeasureOutInfo(this, true, new ValuePin(this), Intl.intl("ALARM"));
	}

	public IQuantity getQuantity() {
		return d_quantity;
	}

	public void setQuantity(IQuantity quantity) {
		if (theUtil.equal(d_quantity, quantity))
			return;
		d_quantity = quantity;
		changedEvt();
	}

	/**
	 * Sets the quantity; an alarm setpoint that does not fit the new quantity's unit keeps its number in the given
	 * unit.
	 */
	public void setQuantity(IQuantity quantity, Unit<?> unit) {
		pauseUpdates();
		AlarmInfo alarm = d_info.getAlarmInfo();
		if (alarm != null && !alarm.setpoint.getUnit().isCompatible(unit))
			d_info.setAlarmInfo(new AlarmInfo(new UnitDouble(alarm.setpoint.getValueNoUnit(), unit), alarm.tripFlags));
		setQuantity(quantity);
		resumeUpdates();
	}

	@Override
	public int getNumMeasurements() {
		return 1;
	}

	@Override
	public IQuantity getQuantity(int msrno) {
		return d_quantity;
	}

	@Override
	public MeasureOutInfo getMsrInfo(int msrno) {
		return d_info;
	}

	@Override
	public boolean latches(ILogicOutPin pin) {
		return pin == d_info.getAlarmPin() && d_info.latches();
	}

	@Override
	public List<? extends IOutPin> getOutputPins() {
		return d_info.getPins();
	}

	@Override
	public Object clone() {
		AMeasuringDevc clone = (AMeasuringDevc) super.clone();
		clone.d_info = (MeasureOutInfo) d_info.clone(clone);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AMeasuringDevc && super.equals(o) && theUtil.equal(d_quantity, ((AMeasuringDevc) o).d_quantity)
				&& d_info.equals(((AMeasuringDevc) o).d_info);
	}
}
