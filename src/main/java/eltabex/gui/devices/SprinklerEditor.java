/*
 * Builds the form for a sprinkler and moves its spray model, dry pipe and thermal link model
 * between that form and a Sprinkler. The constructor fills the combo boxes from the model and lays
 * them out above the link panel it shares with the sprinkler-link editor. load copies an object's
 * values in, and save writes them back after the link panel commits its fields. The data panel's
 * own validation requires a spray model, while the editor-level validateData accepts any entries.
 */
package eltabex.gui.devices;

import java.awt.Component;

import javax.swing.JButton;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.detectors.SprinklerLinkModel;
import eltabex.domain.devices.sprayers.DryPipe;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.Sprinkler;
import eltabex.domain.geom.FreePointLoc;
import eltabex.domain.particle.Particle;
import eltabex.gui.comboboxes.PyroComboBox;
import eltabex.gui.comboboxes.SprayModelComboBox;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/**
 * Editor of sprinklers: the spray model, the thermal link model and the dry pipe the sprinkler is on (none: a wet
 * pipe).
 */
public class SprinklerEditor extends ADevcEditor<Sprinkler> {
	private final SprayModelComboBox d_sprayCB;
	private final PyroComboBox<DryPipe> d_pipeCB;
	private final LinkModelPnl<SprinklerLinkModel> d_linkPnl;
	/**
	 * The anonymous panel adds the spray-model check after the base panel's own checks have
	 * passed.
	 */
	private final guiPanel d_dataPanel = new guiPanel() {
		@Override
		public boolean validateData(boolean showMsg, boolean focus) {
			if (!super.validateData(showMsg, focus))
				return false;
			if (d_sprayCB.getSelectedItem() != null)
				return true;
			if (showMsg)
				guiDialog.showInvalidEntryMessage(this, Intl.intl("Please choose a spray model."));
			if (focus)
				d_sprayCB.requestFocus();
			return false;
		}
	};

	public SprinklerEditor(PyroMod mod) {
		d_sprayCB = new SprayModelComboBox(mod.getSprayModels());
		// A new sprinkler starts on the first liquid spray model rather than on no selection.
		d_sprayCB.selectFirstOfType(Particle.Type.LIQUID);
		JButton editBtn = new JButton(Intl.intl("Edit..."));
		editBtn.addActionListener(e -> {
			// The manager dialog opens on the current choice; if the combo box has no selection
			// afterwards, the next line falls back to the first liquid model again.
			SprayModelMgrDlg.edit(mod, EltaBex.getApp().getActiveFrame(), (SprayModel) d_sprayCB.getSelectedItem());
			if (d_sprayCB.getSelectedItem() == null)
				d_sprayCB.selectFirstOfType(Particle.Type.LIQUID);
		});
		d_pipeCB = new PyroComboBox<>(mod.getDevices(), Intl.intl("<none>"), DryPipe.class);
		// Uses the same factory as SprinklerLinkEditor, so both editors offer the same link
		// models.
		d_linkPnl = SprinklerLinkEditor.createLinkPnl(mod);

		GridBagHelper h = new GridBagHelper(d_dataPanel);
		h.addRow(Intl.intl("Spray Model:"), d_sprayCB, editBtn);
		h.addRow(Intl.intl("Dry Pipe:"), d_pipeCB, GridBagHelper.REMAINING);
		h.addRow(d_linkPnl, GridBagHelper.REMAINING);
		h.finalizeRows();
	}

	@Override
	public String getDesc() {
		return Intl.intl("Sprinkler");
	}

	@Override
	public String getDefName() {
		return Intl.intl("SPRK");
	}

	@Override
	public Sprinkler create() {
		// The new sprinkler gets an empty name, a default point location and whatever link model
		// the panel holds; the dry pipe is applied only by save.
		return new Sprinkler("", new FreePointLoc(), (SprayModel) d_sprayCB.getSelectedItem(), d_linkPnl.getModel());
	}

	@Override
	public void load(Sprinkler obj) {
		d_sprayCB.setSelectedItem(obj.getSprayModel());
		d_pipeCB.setSelectedItem(obj.getDryPipe());
		// An object without a link model leaves the panel on its current model instead of clearing
		// it.
		if (obj.getLinkModel() != null)
			d_linkPnl.setModel(obj.getLinkModel());
	}

	@Override
	public void save(Sprinkler obj) {
		obj.setSprayModel((SprayModel) d_sprayCB.getSelectedItem());
		obj.setDryPipe((DryPipe) d_pipeCB.getSelectedItem());
		// saveValues must come first so the RTI, C-factor and temperature entries are written into
		// the model before it is assigned to the sprinkler.
		d_linkPnl.saveValues();
		obj.setLinkModel(d_linkPnl.getModel());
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
	public boolean validateData(Component parent, Sprinkler obj, boolean showMsg, boolean focus) {
		// Always passes, because the spray-model check lives in the data panel's validateData.
		return true;
	}
}
