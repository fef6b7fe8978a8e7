/*
 * Edits a stand-alone sprinkler link, whose only data is its thermal link model. createLinkPnl is
 * also the factory SprinklerEditor calls, so both editors offer the link models already used by
 * any Sprinkler or SprinklerLink of the model, a dialog for a new model, and fields for RTI,
 * C-factor and activation temperature. load puts the object's model into the panel; save commits
 * the fields into that model and then assigns it.
 */
package eltabex.gui.devices;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.detectors.SprinklerLink;
import eltabex.domain.devices.detectors.SprinklerLinkModel;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.FreePointLoc;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/**
 * Editor of sprinkler links (a sprinkler's thermal link without a spray): the link model, chosen among the models
 * the model's sprinklers and sprinkler links use or made new.
 */
public class SprinklerLinkEditor extends ADevcEditor<SprinklerLink> {
	private final LinkModelPnl<SprinklerLinkModel> d_linkPnl;

	public SprinklerLinkEditor(PyroMod mod) {
		d_linkPnl = createLinkPnl(mod);
	}

	/** @return the choice of a sprinkler link model, with its values. */
	static LinkModelPnl<SprinklerLinkModel> createLinkPnl(PyroMod mod) {
		// Sprinklers and sprinkler links are gathered into one Object list because they expose
		// their model through different getters; the lambda passed to usedModels picks
		// getLinkModel or getModel by type.
		List<Object> users = new ArrayList<>(mod.getDevices().flatten(Sprinkler.class));
		users.addAll(mod.getDevices().flatten(SprinklerLink.class));
		LinkModelPnl<SprinklerLinkModel> pnl = new LinkModelPnl<>(Intl.intl("Link Model:"),
				LinkModelPnl.usedModels(users, d -> d instanceof Sprinkler ? ((Sprinkler) d).getLinkModel()
						: ((SprinklerLink) d).getModel()),
				() -> {
					// On OK a model is made with the name entered in the dialog; on cancel the
					// supplier returns null.
					NewSprinklerLinkModelDlg dlg = new NewSprinklerLinkModelDlg(mod);
					return dlg.doModal() == guiDialog.OK ? new SprinklerLinkModel(dlg.getSprinklerLinkName()) : null;
				},
				Arrays.asList(
						new LinkModelPnl.Value<SprinklerLinkModel>(Intl.intl("RTI:"), UnitSystem.RTI,
								SprinklerLinkModel::getRTI, SprinklerLinkModel::setRTI),
						new LinkModelPnl.Value<SprinklerLinkModel>(Intl.intl("C-Factor:"), UnitSystem.C_FACTOR,
								SprinklerLinkModel::getCFactor, SprinklerLinkModel::setCFactor),
						new LinkModelPnl.Value<SprinklerLinkModel>(Intl.intl("Activation Temperature:"),
								UnitSystem.TEMP, SprinklerLinkModel::getActivationTemp,
								SprinklerLinkModel::setActivationTemp)));
		// When no device uses a link model yet, the panel starts on a new one named by the model's
		// name generator for SprinklerLinkModel.
		if (pnl.getModel() == null)
			pnl.setModel(new SprinklerLinkModel(mod.getNames(SprinklerLinkModel.class).generateName()));
		return pnl;
	}

	@Override
	public String getDesc() {
		return Intl.intl("Sprinkler Link");
	}

	@Override
	public String getDefName() {
		return Intl.intl("LINK");
	}

	@Override
	public SprinklerLink create() {
		// The link gets an empty name, a default point location and the panel's current model.
		return new SprinklerLink("", new FreePointLoc(), d_linkPnl.getModel());
	}

	@Override
	public void load(SprinklerLink obj) {
		// A link without a model leaves the panel on its current model.
		if (obj.getModel() != null)
			d_linkPnl.setModel(obj.getModel());
	}

	@Override
	public void save(SprinklerLink obj) {
		// The field values are written into the model before the model is assigned to the link.
		d_linkPnl.saveValues();
		obj.setModel(d_linkPnl.getModel());
	}

	@Override
	public guiPanel getDataPanel() {
		// The link panel itself serves as the whole data panel.
		return d_linkPnl;
	}

	@Override
	public IGeomEditor<? extends IGeom> createGeomEditor() {
		return new FreePointGeomEditor();
	}

	@Override
	public boolean validateData(Component parent, SprinklerLink obj, boolean showMsg, boolean focus) {
		// Always passes; this editor adds no object-level checks.
		return true;
	}
}
