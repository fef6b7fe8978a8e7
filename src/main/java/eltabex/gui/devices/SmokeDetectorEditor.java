/*
 * Edits a smoke detector's activation obscuration and characteristic length. Two fields hold these
 * values in units from the application's unit system. load and save copy the values between the
 * fields and a SmokeDetector, and the location is edited by a free-point geometry editor.
 */
package eltabex.gui.devices;

import java.awt.Component;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.domain.devices.detectors.SmokeDetector;
import eltabex.domain.geom.FreePointLoc;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.util.DoubleVR;

/**
 * Editor of spot smoke detectors: the obscuration they trip at and the characteristic length of their chamber.
 */
public class SmokeDetectorEditor extends ADevcEditor<SmokeDetector> {
	private final guiUnitDoubleField d_obscFld;
	private final guiUnitDoubleField d_lengthFld;
	private final guiPanel d_dataPanel = new guiPanel();

	public SmokeDetectorEditor() {
		// Each field takes its unit from the unit system for its unit type, and shows and returns
		// values in that unit.
		UnitSystem us = EltaBex.getApp().getUnitSystem();
		d_obscFld = new guiUnitDoubleField(us.getUnit(UnitSystem.OBSCURATION), DoubleVR.above(0, false));
		d_lengthFld = new guiUnitDoubleField(us.getUnit(UnitSystem.LENGTH), DoubleVR.above(0, true));
		GridBagHelper h = new GridBagHelper(d_dataPanel);
		h.addRow(Intl.intl("Activation Obscuration:"), d_obscFld, GridBagHelper.REMAINING);
		h.addRow(Intl.intl("Characteristic Length:"), d_lengthFld, GridBagHelper.REMAINING);
		h.finalizeRows();
		// Fills the fields from a fresh detector, so the editor opens with a new detector's
		// default values.
		load(create());
	}

	@Override
	public String getDesc() {
		return Intl.intl("Smoke Detector");
	}

	@Override
	public String getDefName() {
		return Intl.intl("SD");
	}

	@Override
	public SmokeDetector create() {
		return new SmokeDetector("", new FreePointLoc());
	}

	@Override
	public void load(SmokeDetector obj) {
		d_obscFld.setValue(obj.getActivationObscuration());
		d_lengthFld.setValue(obj.getLength());
	}

	@Override
	public void save(SmokeDetector obj) {
		// Both values are written back as entered, each with the unit of its field.
		obj.setActivationObscuration(d_obscFld.getValue());
		obj.setLength(d_lengthFld.getValue());
	}

	@Override
	public guiPanel getDataPanel() {
		return d_dataPanel;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		return new FreePointGeomEditor();
	}

	@Override
	public boolean validateData(Component parent, SmokeDetector obj, boolean showMsg, boolean focus) {
		// Adds no checks of its own.
		return true;
	}
}
