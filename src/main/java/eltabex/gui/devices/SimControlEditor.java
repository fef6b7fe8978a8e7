/*
 * Edits a simulation control whose action is chosen by combo box index: 0 makes a Kill device and
 * 1 makes a Restart device. The action is set only when a device is created. load shows an
 * existing device's action and disables the combo, and save writes nothing.
 */
package eltabex.gui.devices;

import java.awt.Component;

import eltabex.Intl;
import eltabex.domain.devices.simctrl.ASimCtrlDevice;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiPanel;

/**
 * Editor of simulation controls: what the control does when its input turns on (stop the simulation, or write
 * restart files). The action of an existing control is fixed.
 */
public class SimControlEditor extends ADevcEditor<ASimCtrlDevice> {
	/**
	 * create and load rely on this order: index 0 stops, index 1 writes restart files.
	 */
	private final guiComboBox<String> d_funcCB = new guiComboBox<>(
			new String[] { Intl.intl("Stop the simulation"), Intl.intl("Write restart files") });
	private final guiPanel d_dataPanel = new guiPanel();

	public SimControlEditor() {
		GridBagHelper h = new GridBagHelper(d_dataPanel);
		h.addRow(Intl.intl("Action:"), d_funcCB, GridBagHelper.REMAINING);
		h.finalizeRows();
	}

	@Override
	public String getDesc() {
		return Intl.intl("Simulation Control");
	}

	@Override
	public String getDefName() {
		return Intl.intl("CTRL");
	}

	@Override
	public ASimCtrlDevice create() {
		// Index 1 gives Restart; any other index, including 0, gives Kill.
		return d_funcCB.getSelectedIndex() == 1 ? new ASimCtrlDevice.Restart("") : new ASimCtrlDevice.Kill("");
	}

	@Override
	public void load(ASimCtrlDevice obj) {
		d_funcCB.setSelectedIndex(obj instanceof ASimCtrlDevice.Restart ? 1 : 0);
		// A device's class fixes its action, so the choice is locked once an existing device is
		// loaded. Nothing in this editor enables the combo again.
		d_funcCB.setEnabled(false);
	}

	@Override
	public void save(ASimCtrlDevice obj) {
	}

	@Override
	public guiPanel getDataPanel() {
		return d_dataPanel;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		// No geometry editor; a control has no location to edit.
		return null;
	}

	@Override
	public boolean validateData(Component parent, ASimCtrlDevice obj, boolean showMsg, boolean focus) {
		return true;
	}
}
