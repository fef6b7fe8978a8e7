/*
 * Manages the model's spray models as a list beside an editor. The New, Rename and Delete actions
 * act on the list and are enabled by whether a manager is set and a row is selected. New makes a
 * model with the first liquid particle and adds it through an undoable task. The nested editor
 * shows a model's particles, K-factor, operating pressure, droplet speed and inner and outer spray
 * angles. It commits edits as one undoable task that copies values between clones and the model.
 */
package eltabex.gui.devices;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.devices.sprayers.SprayModelMgr;
import eltabex.domain.particle.Particle;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.ParticleMgrDlg;
import eltabex.gui.RenameAction;
import eltabex.gui.comboboxes.ParticleComboBox;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.DoubleVR;

/**
 * The catalogue of the model's spray models (the sprays of sprinklers and nozzles): the particles sprayed, the
 * flow (K-factor and operating pressure), the droplet speed and the spray cone.
 */
public class SprayModelMgrDlg extends ManagerDlg<SprayModel, SprayModelMgr> {
	/**
	 * These positions are relied on: 0 is New, 1 is Rename and 2 is Delete, as init and
	 * updateActions index them.
	 */
	private final Action[] d_actions = { new NewAction(), new RenameAction<SprayModel>(this, Intl.intl("Spray Model")),
			new DeleteAction() };
	/**
	 * Stays null until init runs, and the actions are enabled only once it is set.
	 */
	private SprayModelMgr d_mgr;

	public SprayModelMgrDlg(JFrame owner) {
		super(owner, Intl.intl("Edit Spray Models"));
	}

	/** Opens the catalogue of the model's spray models, showing sel (may be null). */
	public static void edit(PyroMod mod, JFrame owner, SprayModel sel) {
		SprayModelMgrDlg dlg = new SprayModelMgrDlg(owner);
		dlg.init(mod.getSprayModels(), sel);
		dlg.doModal();
	}

	@SuppressWarnings("unchecked")
	public void init(SprayModelMgr mgr, SprayModel sel) {
		d_mgr = mgr;
		((RenameAction<SprayModel>) d_actions[1]).init(mgr);
		super.init(mgr, new SprayModelEditor((PyroMod) mgr.getDomain()), d_actions, sel);
		// Sets the actions' enablement for the initial selection.
		updateActions();
	}

	private void updateActions() {
		d_actions[0].setEnabled(d_mgr != null);
		// Rename and Delete need a selected row, meaning an index above -1.
		d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
		d_actions[2].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Refreshes the actions on each selection change, since two of them depend on a row being
		// selected.
		super.valueChanged(e);
		updateActions();
	}

	/** Gives to the values of from (the fields the editor shows). */
	private static void copy(SprayModel from, SprayModel to) {
		// Copies only the fields the editor shows, so a commit's run and undo change nothing else
		// on the model.
		to.pauseUpdates();
		to.setParticle(from.getParticle());
		to.setKFactor(from.getKFactor());
		to.setOperatingPressure(from.getOperatingPressure());
		to.setParticleVelocity(from.getParticleVelocity());
		// The spray angle is a pair, inner at [0] and outer at [1], and is set as one call.
		to.setSprayAngle(from.getSprayAngle()[0], from.getSprayAngle()[1]);
		to.resumeUpdates();
	}

	private class NewAction extends guiAction {
		NewAction() {
			super(Intl.intl("New..."));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Stops before any dialog opens if preSave returns false.
			if (!preSave())
				return;
			NewSprayModelDlg dlg = new NewSprayModelDlg(d_mgr);
			if (dlg.doModal() != OK)
				return;
			PyroMod mod = (PyroMod) d_mgr.getDomain();
			Particle part = null;
			// Picks the first liquid particle in list order. If there is none, part stays null and
			// the new model starts without particles.
			for (Particle p : mod.getPartList().flatten())
				if (part == null && p.isType(Particle.Type.LIQUID))
					part = p;
			SprayModel m = new SprayModel(dlg.getSprayModelName(), part);
			// Adding through the task manager makes the creation undoable as "New Spray Model".
			mod.getTaskManager().exec(new AddTask<SprayModel>(d_mgr, m), Intl.intl("New Spray Model"));
			// Refreshes the list so it contains the new model before selecting it.
			getList().updateModelView(d_mgr);
			getList().select(m);
			updateActions();
		}
	}

	/** Editor of a spray model; its edits can be undone. */
	private static class SprayModelEditor extends guiPanel implements IEditor<SprayModel> {
		private final PyroMod d_mod;
		private final ParticleComboBox d_partCB;
		private final guiUnitDoubleField d_kFld, d_pressFld, d_velFld, d_minAngleFld, d_maxAngleFld;

		SprayModelEditor(PyroMod mod) {
			d_mod = mod;
			UnitSystem us = EltaBex.getApp().getUnitSystem();
			// Tracer particles are left out of the choices.
			d_partCB = new ParticleComboBox(mod.getPartList(), null, p -> !p.isType(Particle.Type.TRACER));
			JButton partBtn = new JButton(Intl.intl("Edit Particles..."));
			partBtn.addActionListener(e -> {
				ParticleMgrDlg.edit(mod, EltaBex.getApp().getActiveFrame(), (Particle) d_partCB.getSelectedItem());
				// After the particle dialog, if the selection is empty and particles remain, the
				// first one is selected.
				if (d_partCB.getSelectedItem() == null && d_partCB.getItemCount() > 0)
					d_partCB.setSelectedIndex(0);
			});
			d_kFld = new guiUnitDoubleField(us.getUnit(UnitSystem.K_FACTOR), DoubleVR.above(0, false));
			d_pressFld = new guiUnitDoubleField(us.getUnit(UnitSystem.OPERATING_PRESSURE), DoubleVR.above(0, false));
			d_velFld = new guiUnitDoubleField(us.getUnit(UnitSystem.VELOCITY), DoubleVR.above(0, true));
			d_minAngleFld = new guiUnitDoubleField(us.getUnit(UnitSystem.ANGLE), DoubleVR.above(0, true));
			d_maxAngleFld = new guiUnitDoubleField(us.getUnit(UnitSystem.ANGLE), DoubleVR.above(0, true));

			GridBagHelper h = new GridBagHelper(this);
			h.addRow(Intl.intl("Particles:"), d_partCB, partBtn);
			h.addRow(Intl.intl("K-Factor:"), d_kFld, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Operating Pressure:"), d_pressFld, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Particle Velocity:"), d_velFld, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Spray Angle (inner):"), d_minAngleFld, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Spray Angle (outer):"), d_maxAngleFld, GridBagHelper.REMAINING);
			h.finalizeRows();
		}

		@Override
		public void init(SprayModel m) {
			// With no model, the editor is disabled and returns with the fields unchanged.
			setEnabled(m != null);
			if (m == null)
				return;
			d_partCB.setSelectedItem(m.getParticle());
			d_kFld.setValue(m.getKFactor());
			d_pressFld.setValue(m.getOperatingPressure());
			d_velFld.setValue(m.getParticleVelocity());
			d_minAngleFld.setValue(m.getSprayAngle()[0]);
			d_maxAngleFld.setValue(m.getSprayAngle()[1]);
			// Loading values is not a user edit, so the modified flag is cleared.
			setModified(false);
		}

		@Override
		public boolean validateData(boolean showMsg, boolean focus) {
			if (!super.validateData(showMsg, focus))
				return false;
			String msg = null;
			UnitDouble min = d_minAngleFld.getValue(), max = d_maxAngleFld.getValue();
			if (d_partCB.getSelectedItem() == null)
				msg = Intl.intl("Please choose the particles sprayed.");
			else if (min.compareTo(max) > 0)
				msg = Intl.intl("The inner spray angle must not exceed the outer one.");
			if (msg != null && showMsg)
				guiDialog.showInvalidEntryMessage(this, msg);
			return msg == null;
		}

		/** Writes the entries into m, without a task. */
		@Override
		public SprayModel preview(SprayModel m) {
			m.setParticle((Particle) d_partCB.getSelectedItem());
			m.setKFactor(d_kFld.getValue());
			m.setOperatingPressure(d_pressFld.getValue());
			m.setParticleVelocity(d_velFld.getValue());
			m.setSprayAngle(d_minAngleFld.getValue(), d_maxAngleFld.getValue());
			return m;
		}

		@Override
		public SprayModel commit(SprayModel m) {
			// before is a snapshot for undo. after is a clone with the entries applied, so m
			// itself changes only when the task runs.
			SprayModel before = (SprayModel) m.clone(), after = preview((SprayModel) m.clone());
			d_mod.getTaskManager().exec(new AUndoableTask() {
				@Override
				public void run() {
					// run and undo both copy values into the same m object, so anything that holds
					// m sees the change.
					copy(after, m);
				}

				@Override
				public void undo() {
					copy(before, m);
				}
			}, Intl.intl("Edit Spray Model"));
			// After the commit, the entries match the model, so the editor no longer counts as
			// modified.
			setModified(false);
			return m;
		}

		@Override
		public guiPanel getEditorPanel() {
			return this;
		}
	}
}
