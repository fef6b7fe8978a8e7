/*
 * Edits a heat detector through a LinkModelPnl. Its combo offers each distinct link model already
 * used by the model's heat detectors. A New button asks for a name and makes a HeatLinkModel, and
 * two fields edit the chosen model's RTI and activation temperature. Saving writes the fields into
 * the chosen model object and then assigns that model to the detector, so every detector sharing
 * the model sees the new values.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.util.Arrays;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.detectors.HeatDetector;
import eltabex.domain.devices.detectors.HeatLinkModel;
import eltabex.domain.geom.FreePointLoc;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/**
 * Editor of heat detectors: the thermal link model (response time index and activation temperature), chosen among
 * the models the model's heat detectors use or made new.
 */
public class HeatDetectorEditor extends ADevcEditor<HeatDetector> {
	private final LinkModelPnl<HeatLinkModel> d_linkPnl;

	public HeatDetectorEditor(PyroMod mod) {
		// usedModels keeps each model object once, by identity, and skips detectors without a
		// model.
		d_linkPnl = new LinkModelPnl<>(Intl.intl("Link Model:"),
				LinkModelPnl.usedModels(mod.getDevices().flatten(HeatDetector.class),
						d -> ((HeatDetector) d).getModel()),
				() -> {
					NewHeatLinkModelDlg dlg = new NewHeatLinkModelDlg(mod);
					// Returns null on cancel, which the panel ignores. The panel itself rejects a
					// name that is already offered.
					return dlg.doModal() == guiDialog.OK ? new HeatLinkModel(dlg.getHeatLinkName()) : null;
				},
				Arrays.asList(
						new LinkModelPnl.Value<HeatLinkModel>(Intl.intl("RTI:"), UnitSystem.RTI, HeatLinkModel::getRTI,
								HeatLinkModel::setRTI),
						new LinkModelPnl.Value<HeatLinkModel>(Intl.intl("Activation Temperature:"), UnitSystem.TEMP,
								HeatLinkModel::getActivationTemp, HeatLinkModel::setActivationTemp)));
		// When no heat detector uses a model yet, the combo is empty. A new model with a generated
		// name is selected so that create has a model to give.
		if (d_linkPnl.getModel() == null)
			d_linkPnl.setModel(new HeatLinkModel(mod.getNames(HeatLinkModel.class).generateName()));
	}

	@Override
	public String getDesc() {
		return Intl.intl("Heat Detector");
	}

	@Override
	public String getDefName() {
		return Intl.intl("HD");
	}

	@Override
	public HeatDetector create() {
		return new HeatDetector("", new FreePointLoc(), d_linkPnl.getModel());
	}

	@Override
	public void load(HeatDetector obj) {
		// A detector without a model leaves the panel's current choice as it is.
		if (obj.getModel() != null)
			d_linkPnl.setModel(obj.getModel());
	}

	@Override
	public void save(HeatDetector obj) {
		// The values go into the model before the model is assigned. Because the model object is
		// shared, this changes every detector that uses it.
		d_linkPnl.saveValues();
		obj.setModel(d_linkPnl.getModel());
	}

	@Override
	public guiPanel getDataPanel() {
		return d_linkPnl;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		return new FreePointGeomEditor();
	}

	@Override
	public boolean validateData(Component parent, HeatDetector obj, boolean showMsg, boolean focus) {
		// Adds no checks of its own.
		return true;
	}
}
