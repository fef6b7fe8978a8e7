/*
 * Asks for the name of a new person type and a predefined type to base it on, chosen from the keys
 * of PersList.PREDEFINED. validateData rejects a blank name or one already registered for Pers in
 * the list's domain. Once the dialog is accepted, getName and getDefaults return the two choices.
 */
package eltabex.gui.evac;

import java.awt.GridBagLayout;

import javax.swing.JDialog;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;

public class NewPersDlg extends guiDialog {
	private PersList d_mgr;
	private guiComboBox d_defaults;
	private guiTextField d_name;

	public NewPersDlg(JDialog parent, final PersList mgr, String defaultName) {
		super(parent, Intl.intl("New PERS"), 9);

		d_mgr = mgr;
		guiLabel lblDefaults = new guiLabel(Intl.intl("Based On:"));
		d_defaults = new guiComboBox(PersList.PREDEFINED.keySet());

		guiLabel lblName = new guiLabel(Intl.intl("Name:"));
		d_name = new guiTextField(defaultName);


		guiPanel panel = getDialogPane();
		panel.setLayout(new GridBagLayout());
		GridBagUtil.add(panel, lblName, 0, 0, 1, 1,
				0, 0, 12, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(panel, d_name, 1, 0, 1, 1,
				0, 0, 12, 0, 0, 0.0, 0.0, 17);
		GridBagUtil.add(panel, lblDefaults, 0, 1, 1, 1,
				0, 0, 0, 12, 0, 0.0, 0.0, 17);
		GridBagUtil.add(panel, d_defaults, 1, 1, 1, 1,
				0, 0, 0, 0, 2, 0.0, 0.0, 17);
	}

	@Override
	public boolean validateData(boolean strict, boolean isOK) {
		if (!super.validateData(strict, isOK))
			return false;

		// Name check
		if (d_name.getValue().trim().isEmpty()) {
			showMessageBox(Intl.intl("Please enter a name for the person type."));
			requestFocusHack();
			return false;
		}
		else if (((PyroMod)d_mgr.getDomain()).getNames(Pers.class)
				.isRegistered(d_name.getValue().trim())) {
			showMessageBox(Intl.intl("PERS name is already in use.") + "\n" +
					Intl.intl("Each person type must have a unique name."));
			requestFocusHack();
			return false;
		}

		return true;
	}

	public Pers getDefaults() {
		// The combo box holds the map's keys, so the selected key looks up the matching predefined
		// Pers.
		return PersList.PREDEFINED.get((String) d_defaults.getSelectedItem());
	}

	@Override
	public String getName() {
		return d_name.getValue().trim();
	}
}
