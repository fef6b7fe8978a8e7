/*
 * Collects the name, the kind (gas or solid) and the quantity of a new measurement statistic, then
 * builds it. The constructor proposes an unused name, groups the two radio buttons and keeps the
 * quantity list in step with the kind chosen. validateData checks the entries in order and shows
 * only the first problem it finds. createStat does no checks of its own, so it relies on
 * validateData having passed: a quantity chosen and a name that is not empty and not taken.
 */
package eltabex.gui.output;

import java.awt.Window;

import javax.swing.AbstractButton;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.output.GasMsrStat;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.SolidMsrStat;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityType;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.gui.comboboxes.QuantityComboBox;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiButtonGroup;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.gui.guiTextField;

/** Asks the name, the kind (gas or solid) and the quantity of a new statistic. */
public class NewStatDlg extends guiDialog {
	private final PyroMod d_mod;
	private final guiTextField d_name;
	private final guiRadioButton d_gasRB = new guiRadioButton(Intl.intl("Gas"), true);
	private final guiRadioButton d_solidRB = new guiRadioButton(Intl.intl("Solid"));
	private final QuantityComboBox d_quantity = new QuantityComboBox();

	public NewStatDlg(Window owner, PyroMod mod) {
		super(owner, Intl.intl("New Statistic"), OK | CANCEL);
		d_mod = mod;
		// The proposed name comes from the model's registry of statistic names, so the dialog
		// opens with a name validateData accepts.
		d_name = new guiTextField(mod.getNames(IMeasurementStat.class).generateValidName(Intl.intl("Stat")));
		d_name.setColumns(20);
		new guiButtonGroup(new AbstractButton[] { d_gasRB, d_solidRB });
		// Listening to the gas button alone is enough: in the group it is selected or deselected
		// whenever the kind switches either way.
		d_gasRB.addItemListener(e -> updateQuantities());
		// Called once here because the initial selection of the gas button fires no item event.
		updateQuantities();

		GridBagHelper h = new GridBagHelper(getDialogPane());
		h.addRow(Intl.intl("Name:"), d_name, GridBagHelper.REMAINING);
		h.addRow(Intl.intl("Type:"), d_gasRB, d_solidRB);
		h.addRow(Intl.intl("Quantity:"), d_quantity, GridBagHelper.REMAINING);
		h.finalizeRows();
	}

	/** Offers the quantities FDS computes statistics of, of the kind chosen. */
	private void updateQuantities() {
		QuantityType t = d_gasRB.isSelected() ? QuantityType.GAS : QuantityType.SOLID;
		d_quantity.setFilter(new QuantityUtil.TypeFilter(QuantityOutput.DEVICE_1D | QuantityOutput.STAT_STANDARD, t));
		// When the filtered list has no selection, its first entry is chosen; with an empty list
		// nothing is selected and validateData asks for a quantity.
		if (d_quantity.getSelectedIndex() < 0 && d_quantity.getItemCount() > 0)
			d_quantity.setSelectedIndex(0);
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		// The name is trimmed here and in createStat, so the registry is checked against the same
		// text the statistic gets.
		String name = d_name.getText().trim(), msg = null;
		if (name.isEmpty())
			msg = Intl.intl("Please enter a name.");
		else if (d_mod.getNames(IMeasurementStat.class).isRegistered(name))
			msg = String.format(Intl.intl("The name \"%s\" is already used.\nPlease enter another name."), name);
		else if (d_quantity.getSelectedItem() == null)
			msg = Intl.intl("Please choose a quantity.");
		if (msg != null && showMsg)
			showInvalidEntryMessage(this, msg);
		return msg == null;
	}

	/** @return the statistic entered (over a 1 x 1 x 1 box at the origin, no statistics chosen yet). */
	public IMeasurementStat createStat() {
		String name = d_name.getText().trim();
		IQuantity q = (IQuantity) d_quantity.getSelectedItem();
		return d_gasRB.isSelected() ? new GasMsrStat(name, q) : new SolidMsrStat(name, q);
	}
}
