package eltabex.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.TimeFunction;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.ramp.RampInputs;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.DoubleVR;

/**
 * Edits a {@link TimeFunction} (FDS TAU_x or RAMP_x): a label, a combo box of the kinds of rise allowed and an
 * editor of the chosen kind (the time constant, or the ramp's fractions over time). The caller puts the three
 * components in its layout.
 */
public class TimeFunctionEditor {
	/**
	 * The kinds of rise a TimeFunctionEditor offers, by bit: 1 FDS's default, 4 tanh, 8 t-squared, 16 ramp (by
	 * {@link TimeFunction.Type} order).
	 */
	private static final int[] KIND_BITS = { 1, 4, 8, 16 };

	private final String d_label;
	private final guiLabel d_lbl;
	private final guiComboBox<TimeFunction.Type> d_combo;
	private final guiPanel d_editor = new guiPanel(new CardLayout());
	private final guiUnitDoubleField d_tauFld;
	private final guiLabel d_rampLbl = new guiLabel("");
	private Ramp d_ramp = new Ramp(Collections.<Ramp.Entry> emptyList(), RampInputs.TIME, UnitSystem.UNITLESS);

	/**
	 * @param kinds
	 *            the kinds of rise offered, by bit: 1 FDS's default, 4 tanh, 8 t-squared, 16 ramp.
	 */
	public TimeFunctionEditor(String label, int kinds) {
		d_label = label;
		d_lbl = new guiLabel(label + ":");
		List<TimeFunction.Type> types = new ArrayList<>();
		for (TimeFunction.Type t : TimeFunction.Type.values())
			if ((kinds & KIND_BITS[t.ordinal()]) != 0)
				types.add(t);
		d_combo = new guiComboBox<>(types);
		d_combo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
					boolean focus) {
				return super.getListCellRendererComponent(list, typeName((TimeFunction.Type) value), index, sel, focus);
			}
		});

		d_tauFld = new guiUnitDoubleField(EltaBex.getApp().getUnitSystem().getTimeUnit(), DoubleVR.above(0, false));
		d_tauFld.setValue(new UnitDouble(1, EltaBex.getApp().getUnitSystem().getTimeUnit()));
		JButton edit = new JButton(Intl.intl("Edit..."));
		edit.addActionListener(e -> editRamp());
		guiPanel tauCard = new guiPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tauCard.add(d_tauFld);
		guiPanel rampCard = new guiPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		rampCard.add(d_rampLbl);
		rampCard.add(Box.createHorizontalStrut(6));
		rampCard.add(edit);
		d_editor.add(new guiPanel(), "none");
		d_editor.add(tauCard, "tau");
		d_editor.add(rampCard, "ramp");
		setRamp(d_ramp);

		d_combo.addItemListener(e -> showCard());
		showCard();
	}

	private static String typeName(TimeFunction.Type t) {
		if (t == null)
			return "";
		switch (t) {
		case TANH:
			return Intl.intl("tanh");
		case T_SQUARED:
			return Intl.intl("t\u00b2");
		case RAMP:
			return Intl.intl("Ramp");
		default:
			return Intl.intl("Default");
		}
	}

	private void showCard() {
		TimeFunction.Type t = (TimeFunction.Type) d_combo.getSelectedItem();
		String card = t == TimeFunction.Type.TANH || t == TimeFunction.Type.T_SQUARED ? "tau"
				: t == TimeFunction.Type.RAMP ? "ramp" : "none";
		((CardLayout) d_editor.getLayout()).show(d_editor, card);
	}

	private void editRamp() {
		RampDlg dlg = new RampDlg(SwingUtilities.getWindowAncestor(d_editor), d_label,
				Collections.<IRampInput> singletonList(RampInputs.TIME), Intl.intl("Fraction"), UnitSystem.UNITLESS);
		dlg.load(d_ramp);
		if (dlg.doModal() == guiDialog.OK) {
			setRamp(dlg.save());
			guiPanel.fireModified(d_editor);
		}
	}

	private void setRamp(Ramp ramp) {
		d_ramp = ramp;
		int n = ramp.getRecords().size();
		d_rampLbl.setText(n == 0 ? Intl.intl("No points") : String.format(Intl.intl("%d points"), n));
	}

	public guiLabel getLabel() {
		return d_lbl;
	}

	/** @return the choice of the kind of rise. */
	public guiComboBox<TimeFunction.Type> getCombo() {
		return d_combo;
	}

	/** @return the editor of the chosen kind of rise. */
	public guiPanel getEditor() {
		return d_editor;
	}

	/** Shows func (null: FDS's default); a kind not offered shows the first kind offered. */
	public void loadFunction(TimeFunction func) {
		if (func == null)
			func = TimeFunction.newDefault();
		if (func.tau != null)
			d_tauFld.setValue(func.tau);
		if (func.ramp != null)
			setRamp(func.ramp.clone());
		d_combo.setSelectedItem(func.type);
		if (d_combo.getSelectedItem() != func.type && d_combo.getItemCount() > 0)
			d_combo.setSelectedIndex(0);
	}

	/** @return the function entered. */
	public TimeFunction saveFunction() {
		TimeFunction.Type t = (TimeFunction.Type) d_combo.getSelectedItem();
		if (t == TimeFunction.Type.TANH)
			return TimeFunction.newTanh(d_tauFld.getValue());
		if (t == TimeFunction.Type.T_SQUARED)
			return TimeFunction.newTSquared(d_tauFld.getValue());
		if (t == TimeFunction.Type.RAMP)
			return TimeFunction.newRamp(d_ramp.clone());
		return TimeFunction.newDefault();
	}

	public boolean validateData(boolean showMsg, boolean focus) {
		TimeFunction.Type t = (TimeFunction.Type) d_combo.getSelectedItem();
		if (t == TimeFunction.Type.TANH || t == TimeFunction.Type.T_SQUARED)
			return d_tauFld.validateData(showMsg, focus);
		if (t == TimeFunction.Type.RAMP && d_ramp.getRecords().isEmpty()) {
			if (showMsg)
				guiDialog.showInvalidEntryMessage(d_editor,
						String.format(Intl.intl("Please enter the points of the %s ramp."), d_label));
			return false;
		}
		return true;
	}
}
