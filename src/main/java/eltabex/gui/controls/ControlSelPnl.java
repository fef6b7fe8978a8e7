package eltabex.gui.controls;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTextField;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.IPyroObject;
import eltabex.domain.devices.DeviceManager;
import eltabex.domain.devices.detectors.Timer;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.gui.IGridBagAdder;
import eltabex.util.Util;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.Validateable;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.DoubleVR;
import thunderheadeng.util.theUtil;

/**
 * The choice of what activates objects (their logic input, FDS DEVC_ID): nothing, a timer (activation at a given
 * time), or the logic output of one of the model's devices. Its row is added to the caller's layout.
 */
public class ControlSelPnl implements IGridBagAdder, Validateable {
	private static final String NONE = Intl.intl("<none>");
	private static final String TIMER = Intl.intl("Timer");

	private final DeviceManager d_controls;
	private final guiLabel d_lbl = new guiLabel(Intl.intl("Activator:"));
	private final guiComboBox<Object> d_combo = new guiComboBox<>();
	private final guiLabel d_timeLbl = new guiLabel(Intl.intl("at"));
	private final guiUnitDoubleField d_timeFld;
	private JTextField d_nameSrc;
	private List<? extends IPyroObject> d_objs = Collections.emptyList();

	/** @param controls the devices whose logic outputs may activate the objects. */
	public ControlSelPnl(DeviceManager controls) {
		d_controls = controls;
		d_timeFld = new guiUnitDoubleField(EltaBex.getApp().getUnitSystem().getTimeUnit(), DoubleVR.above(0, true));
		// Items are shown by their toString, and an empty selection shows blank.
		d_combo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
					boolean focus) {
				return super.getListCellRendererComponent(list, value == null ? "" : value.toString(), index, sel,
						focus);
			}
		});
		d_combo.addItemListener(e -> updateTime());
		fill();
		updateTime();
	}

	/** Offers nothing, a timer, and the logic outputs of the devices other than the objects activated. */
	private void fill() {
		List<Object> items = new ArrayList<>();
		items.add(NONE);
		items.add(TIMER);
		for (ISignalSource src : d_controls.flatten(ISignalSource.class))
			if (d_objs.stream().noneMatch(o -> o == src))
				for (IOutPin p : src.getOutputPins())
					if (p instanceof ILogicOutPin)
						items.add(p);
		d_combo.setItems(items.toArray());
	}

	private void updateTime() {
		// Compared by identity with the TIMER constant, so only that entry counts, not another
		// string with the same text.
		boolean timer = d_combo.getSelectedItem() == TIMER;
		d_timeLbl.setVisible(timer);
		d_timeFld.setVisible(timer);
	}

	@Override
	public void add(GridBagHelper gbh) {
		gbh.addRow(d_lbl, d_combo, d_timeLbl, d_timeFld);
	}

	/**
	 * @param nameSrc
	 *            the field holding the name of the object activated; a timer made for it takes that name.
	 * @param objs
	 *            the objects activated: their own outputs are not offered.
	 */
	public void setNameSrc(JTextField nameSrc, List<? extends IPyroObject> objs) {
		d_nameSrc = nameSrc;
		d_objs = objs;
		// Refilled so the outputs of the new objects drop out of the list.
		fill();
	}

	/** Shows what activates the pins' objects; nothing is chosen if they differ. */
	public void load(List<OneLogicInPin> pins) {
		fill();
		Object choice = null;
		UnitDouble time = null;
		for (int i = 0; i < pins.size(); i++) {
			ILogicOutPin conn = connection(pins.get(i));
			// A pin with no connection shows as NONE, and a connection to a Timer's output shows
			// as TIMER.
			Object c = conn == null ? NONE : conn.getSource() instanceof Timer ? TIMER : conn;
			UnitDouble t = c == TIMER ? ((Timer) conn.getSource()).getTime() : null;
			// If any pin differs from the first in activator or timer time, nothing is chosen.
			if (i > 0 && (c != choice || !theUtil.equal(t, time))) {
				choice = null;
				break;
			}
			choice = c;
			time = t;
		}
		// The shared output may be missing from the list, for example an output of one of the
		// objects activated, so it is added in order to be shown.
		if (choice instanceof ILogicOutPin && !contains(choice))
			d_combo.addItem(choice);
		d_combo.setSelectedItem(choice);
		// Selecting null may leave the old choice, so -1 is set to show nothing chosen.
		if (choice == null)
			d_combo.setSelectedIndex(-1);
		// With no common timer time, the field keeps its previous value.
		if (time != null)
			d_timeFld.setValue(time);
		updateTime();
	}

	private boolean contains(Object item) {
		for (int i = 0; i < d_combo.getItemCount(); i++)
			if (d_combo.getItemAt(i) == item)
				return true;
		return false;
	}

	private static ILogicOutPin connection(OneLogicInPin pin) {
		// Only the first connection of a pin is looked at.
		return pin.getConnections().isEmpty() ? null : pin.getConnections().get(0);
	}

	/**
	 * Connects the pins to the chosen activator (nothing chosen: the pins are left as they are).
	 * 
	 * @return true if a connection changed.
	 */
	public boolean save(List<OneLogicInPin> pins) {
		Object choice = d_combo.getSelectedItem();
		boolean changed = false;
		for (OneLogicInPin pin : pins) {
			ILogicOutPin conn = connection(pin);
			if (choice == NONE) {
				if (conn != null)
					pin.disconnectAll();
				changed |= conn != null;
			} else if (choice == TIMER) {
				UnitDouble time = d_timeFld.getValue();
				// A pin already on a timer with the same time is left alone, so no new timer is
				// made.
				if (conn != null && conn.getSource() instanceof Timer
						&& theUtil.equal(((Timer) conn.getSource()).getTime(), time))
					continue;
				// One pin takes its name from the name field, and several pins each take their
				// owner's name.
				String name = pins.size() == 1 && d_nameSrc != null ? d_nameSrc.getText().trim()
						: Util.getName(pin.getOwner());
				// Each pin gets its own new Timer.
				pin.connect(new Timer(name, time).getOutputPins().get(0));
				changed = true;
			} else if (choice instanceof ILogicOutPin && conn != choice) {
				pin.connect((ILogicOutPin) choice);
				changed = true;
			}
		}
		return changed;
	}

	/** A timer needs a valid time. */
	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		// The time is checked only when a timer is chosen.
		return d_combo.getSelectedItem() != TIMER || d_timeFld.validateData(showMsg, focus);
	}
}
