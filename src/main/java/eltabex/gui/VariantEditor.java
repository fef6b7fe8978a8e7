package eltabex.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.variant.ConstProfile;
import eltabex.domain.variant.IRampProfile;
import eltabex.domain.variant.IVarTypeProfile;
import eltabex.domain.variant.Variant;
import eltabex.domain.variant.VariantProfile;

import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;

/**
 * Edits a {@link Variant}: a label, a combo box of the kinds of value its profile allows and an editor of the value
 * of the chosen kind (a field for a constant; the ramp's points, edited in a table, for a ramp). The caller puts
 * the three components in its layout.
 */
public class VariantEditor {
	private final String d_label;
	private final String d_yLabel;
	private final boolean d_emptyRampAllowed;
	private final guiLabel d_lbl;
	private final guiComboBox<IVarTypeProfile> d_combo;
	private final guiPanel d_editor = new guiPanel(new CardLayout());
	private final guiUnitDoubleField[] d_constFlds;
	private final guiLabel[] d_rampLbls;
	private final Ramp[] d_ramps;

	/**
	 * @param label
	 *            the name of the value.
	 * @param yLabel
	 *            the name of a ramp's values.
	 * @param emptyRampAllowed
	 *            true if a ramp without points is a valid entry.
	 */
	public VariantEditor(String label, String yLabel, VariantProfile profile, boolean emptyRampAllowed) {
		d_label = label;
		d_yLabel = yLabel;
		d_emptyRampAllowed = emptyRampAllowed;
		d_lbl = new guiLabel(label + ":");
		d_combo = new guiComboBox<>(profile.getAllowableTypes());
		int n = profile.getAllowableTypes().size();
		d_constFlds = new guiUnitDoubleField[n];
		d_rampLbls = new guiLabel[n];
		d_ramps = new Ramp[n];
		for (int i = 0; i < n; i++) {
			IVarTypeProfile p = profile.getAllowableTypes().get(i);
			d_editor.add(createCard(i, p), Integer.toString(i));
			set(i, p.getDefaultValue());
		}
		d_combo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean sel, boolean focus) {
				return super.getListCellRendererComponent(list,
						value == null ? "" : ((IVarTypeProfile) value).getDisplayName(), index, sel, focus);
			}
		});
		d_combo.addItemListener(e -> showCard());
		showCard();
	}

	private Component createCard(int i, IVarTypeProfile p) {
		guiPanel card = new guiPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		if (p instanceof ConstProfile) {
			d_constFlds[i] = new guiUnitDoubleField(
					EltaBex.getApp().getUnitSystem().getUnit(((ConstProfile) p).unitType));
			card.add(d_constFlds[i]);
		} else if (p instanceof IRampProfile) {
			d_rampLbls[i] = new guiLabel("");
			JButton edit = new JButton(Intl.intl("Edit..."));
			edit.addActionListener(e -> editRamp(i, (IRampProfile) p));
			card.add(d_rampLbls[i]);
			card.add(Box.createHorizontalStrut(6));
			card.add(edit);
		}
		return card;
	}

	private void editRamp(int i, IRampProfile p) {
		RampDlg dlg = new RampDlg(SwingUtilities.getWindowAncestor(d_editor), d_label,
				p.getRampInputs(EltaBex.getApp().getMediator()), d_yLabel, d_ramps[i].getFUnitType());
		dlg.load(d_ramps[i]);
		if (dlg.doModal() == guiDialog.OK) {
			setRamp(i, dlg.save());
			guiPanel.fireModified(d_editor);
		}
	}

	private void setRamp(int i, Ramp ramp) {
		d_ramps[i] = ramp;
		int n = ramp.getRecords().size();
		d_rampLbls[i].setText(n == 0 ? Intl.intl("No points") : String.format(Intl.intl("%d points"), n));
	}

	private void set(int i, Variant v) {
		if (d_constFlds[i] != null && v.isConstant())
			d_constFlds[i].setValue((UnitDouble) v.val);
		else if (d_rampLbls[i] != null && v.isRamp())
			setRamp(i, ((Ramp) v.val).clone());
	}

	private void showCard() {
		((CardLayout) d_editor.getLayout()).show(d_editor, Integer.toString(Math.max(0, d_combo.getSelectedIndex())));
	}

	public guiLabel getLabel() {
		return d_lbl;
	}

	/** @return the choice of the kind of value. */
	public guiComboBox<IVarTypeProfile> getCombo() {
		return d_combo;
	}

	/** @return the editor of the value of the chosen kind. */
	public guiPanel getEditor() {
		return d_editor;
	}

	/**
	 * Shows value.
	 * 
	 * @param defaultIfNone
	 *            true to show the profile's default when value is null or of a kind the profile does not allow.
	 */
	public void init(Variant value, boolean defaultIfNone) {
		for (int i = 0; i < d_combo.getItemCount(); i++)
			if (value != null && d_combo.getItemAt(i).getType() == value.getType()) {
				set(i, value);
				d_combo.setSelectedIndex(i);
				return;
			}
		if (defaultIfNone && d_combo.getItemCount() > 0) {
			set(0, d_combo.getItemAt(0).getDefaultValue());
			d_combo.setSelectedIndex(0);
		}
	}

	/** @return the value entered, of the chosen kind. */
	public Variant getValue() {
		int i = Math.max(0, d_combo.getSelectedIndex());
		if (d_constFlds[i] != null)
			return Variant.constant(d_constFlds[i].getValue());
		if (d_rampLbls[i] != null)
			return Variant.ramp(d_ramps[i].clone());
		return Variant.def();
	}

	public boolean validateData(boolean showMsg, boolean focus) {
		int i = Math.max(0, d_combo.getSelectedIndex());
		if (d_constFlds[i] != null)
			return d_constFlds[i].validateData(showMsg, focus);
		if (d_rampLbls[i] != null && !d_emptyRampAllowed && d_ramps[i].getRecords().isEmpty()) {
			if (showMsg)
				guiDialog.showInvalidEntryMessage(d_editor,
						String.format(Intl.intl("Please enter the points of the %s ramp."), d_label));
			return false;
		}
		return true;
	}
}
