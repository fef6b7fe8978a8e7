/*
 * Edits the model's particle list in a ManagerDlg with three actions: New, Rename and Delete.
 * NewAction adds a liquid-droplet particle through an AddTask, then refreshes and selects it in
 * the list. ParticleEditor loads a particle into its fields in init. preview writes the fields
 * into a particle. commit runs an undoable task that copies snapshot clones into the edited
 * particle. The actions' enabled state is recomputed after init and after every selection change.
 * init must run before doModal, as edit does.
 */
package eltabex.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.ExSpec;
import eltabex.domain.ExSpecList;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.particle.ConstColoring;
import eltabex.domain.particle.Output;
import eltabex.domain.particle.Particle;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.comboboxes.PyroComboBox;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.DoubleVR;
import thunderheadeng.util.IntVR;

/**
 * The catalogue of the model's particles (FDS PART): tracers, liquid droplets of a species, solid particles of a
 * surface; their size distribution, colour and output.
 */
public class ParticleMgrDlg extends ManagerDlg<Particle, ParticleList> {
	/**
	 * Order matters: init and updateActions address the actions by index (0 New, 1 Rename, 2
	 * Delete).
	 */
	private final Action[] d_actions = { new NewAction(), new RenameAction<Particle>(this, Intl.intl("Particle")),
			new DeleteAction() };
	/**
	 * Kept here because the base class's list is private to it; until init sets it, updateActions
	 * disables every action.
	 */
	private ParticleList d_mgr;

	public ParticleMgrDlg(JFrame owner) {
		super(owner, Intl.intl("Edit Particles"));
	}

	/** Opens the catalogue of the model's particles, showing sel (may be null). */
	public static void edit(PyroMod mod, JFrame owner, Particle sel) {
		ParticleMgrDlg dlg = new ParticleMgrDlg(owner);
		dlg.init(mod.getPartList(), sel);
		dlg.doModal();
	}

	@SuppressWarnings("unchecked")
	public void init(ParticleList mgr, Particle sel) {
		d_mgr = mgr;
		((RenameAction<Particle>) d_actions[1]).init(mgr);
		super.init(mgr, new ParticleEditor((PyroMod) mgr.getDomain()), d_actions, sel);
		// Needed even though valueChanged also updates the actions: with an empty list no
		// selection event fires, so nothing else would run updateActions.
		updateActions();
	}

	private void updateActions() {
		d_actions[0].setEnabled(d_mgr != null);
		d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
		d_actions[2].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The base call runs first because it may restore the previous selection when preSave
		// fails; the buttons must follow the settled selection.
		super.valueChanged(e);
		updateActions();
	}

	/** Gives to the values of from (the fields the editor shows). */
	private static void copy(Particle from, Particle to) {
		to.pauseUpdates();
		to.setType(from.getType());
		to.setSpecies(from.getSpecies());
		to.setSurface(from.getSurface());
		to.setDistribution(from.getDistribution());
		// A diameter that is not a constant is copied as null, the same value init shows as an
		// empty field.
		to.setDiameter(from.getDiameter().isConstant() ? (UnitDouble) from.getDiameter().val : null);
		to.setMinDiameter(from.getMinDiameter());
		to.setMaxDiameter(from.getMaxDiameter());
		to.setGammaD(from.getGammaD());
		to.setSigmaD(from.getSigmaD());
		to.setStatic(from.isStatic());
		to.setColoring(from.getColoring());
		to.setOutput(from.getOutput());
		to.setFYI(from.getFYI());
		to.changedEvt();
		to.resumeUpdates();
	}

	private class NewAction extends guiAction {
		NewAction() {
			super(Intl.intl("New..."));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The edits of the particle shown are written first; if they are invalid, the user
			// stays on them and no dialog opens.
			if (!preSave())
				return;
			NewDlg<Particle> dlg = new NewDlg<>(d_mgr, Particle.class, Intl.intl("Particle"));
			if (dlg.doModal() != OK)
				return;
			PyroMod mod = (PyroMod) d_mgr.getDomain();
			Particle p = new Particle(dlg.getName(), Particle.Type.LIQUID, new Output(1), null);
			// The new particle's species is the model's species named "WATER VAPOR".
			p.setSpecies(mod.getExSpecList().get("WATER VAPOR"));
			mod.getTaskManager().exec(new AddTask<Particle>(d_mgr, p), Intl.intl("New Particle"));
			getList().updateModelView(d_mgr);
			// Selecting the new particle fires valueChanged, which loads it into the editor.
			getList().select(p);
			updateActions();
		}
	}

	/** Editor of a particle; its edits can be undone. */
	private static class ParticleEditor extends guiPanel implements IEditor<Particle> {
		private final PyroMod d_mod;
		private final guiTextField d_fyiFld = new guiTextField();
		/** The particle types, in {@link Particle.Type} order. */
		private final guiComboBox<String> d_typeCB = new guiComboBox<>(new String[] { Intl.intl("Tracer (massless)"),
				Intl.intl("Liquid droplet"), Intl.intl("Solid particle") });
		/** The species: none, the model's species and the predefined ones. */
		private final guiComboBox<ExSpec> d_specCB = new guiComboBox<>();
		private final PyroComboBox<Surface> d_surfCB;
		/** The size distributions, in {@link Particle.Distribution} order. */
		private final guiComboBox<String> d_distCB = new guiComboBox<>(new String[] { Intl.intl("Monodisperse"),
				Intl.intl("Rosin-Rammler"), Intl.intl("Lognormal"), Intl.intl("Rosin-Rammler-Lognormal") });
		private final guiUnitDoubleField d_diamFld, d_minDiamFld, d_maxDiamFld, d_sigmaFld, d_ageFld;
		private final guiDoubleField d_gammaFld = new guiDoubleField(2.4, DoubleVR.above(0, false));
		private final guiIntField d_samplingFld = new guiIntField(IntVR.above(1, true));
		private final guiCheckBox d_staticCB = new guiCheckBox(Intl.intl("Static (stays where inserted)"));
		private final ColorButton d_colorBtn = new ColorButton();

		ParticleEditor(PyroMod mod) {
			d_mod = mod;
			UnitSystem us = EltaBex.getApp().getUnitSystem();
			d_specCB.setRenderer(new DefaultListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
						boolean focus) {
					String text = value == null ? Intl.intl("<none>") : ((ExSpec) value).getName();
					return super.getListCellRendererComponent(list, text, index, sel, focus);
				}
			});
			d_surfCB = new PyroComboBox<>(mod.getSurfaceMgr(), Intl.intl("<none>"), Surface.class);
			// The three diameter fields share the unit the application's unit system gives for
			// particle diameters.
			Unit<?> du = us.getUnit(UnitSystem.PART_DIAM_UNIT);
			d_diamFld = new guiUnitDoubleField(du, DoubleVR.above(0, false));
			// An empty field yields null, which preview passes to setDiameter.
			d_diamFld.setEmptyAllowed(true);
			d_diamFld.setToolTipText(Intl.intl("Empty: the FDS default."));
			d_minDiamFld = new guiUnitDoubleField(du, DoubleVR.above(0, true));
			d_maxDiamFld = new guiUnitDoubleField(du, DoubleVR.above(0, false));
			d_maxDiamFld.setEmptyAllowed(true);
			// Empty is stored as an infinite maximum by preview and shown as empty again by init.
			d_maxDiamFld.setToolTipText(Intl.intl("Empty: no maximum."));
			// The field is unitless; preview stores its plain number, or null when the field is
			// empty.
			d_sigmaFld = new guiUnitDoubleField(Unit.ONE, DoubleVR.above(0, false));
			d_sigmaFld.setEmptyAllowed(true);
			d_sigmaFld.setToolTipText(Intl.intl("Empty: the FDS default."));
			d_ageFld = new guiUnitDoubleField(us.getTimeUnit(), DoubleVR.above(0, false));
			d_typeCB.addItemListener(e -> updateEnabled());
			d_distCB.addItemListener(e -> updateEnabled());

			GridBagHelper h = new GridBagHelper(this);
			h.addRow(Intl.intl("Description:"), d_fyiFld, 1.0, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Type:"), d_typeCB, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Species (liquid):"), d_specCB, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Surface (solid):"), d_surfCB, GridBagHelper.REMAINING);
			h.addRow(d_staticCB, GridBagHelper.REMAINING);
			h.addFilledRow(new TitleSeparator(Intl.intl("Size")));
			h.addRow(Intl.intl("Median Diameter:"), d_diamFld, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Distribution:"), d_distCB, GridBagHelper.REMAINING);
			h.addIdentRow(Intl.intl("Minimum Diameter:"), d_minDiamFld, GridBagHelper.REMAINING);
			h.addIdentRow(Intl.intl("Maximum Diameter:"), d_maxDiamFld, GridBagHelper.REMAINING);
			h.addIdentRow(Intl.intl("Gamma:"), d_gammaFld, GridBagHelper.REMAINING);
			h.addIdentRow(Intl.intl("Sigma:"), d_sigmaFld, GridBagHelper.REMAINING);
			h.addFilledRow(new TitleSeparator(Intl.intl("Output")));
			h.addRow(Intl.intl("Color:"), d_colorBtn, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Age:"), d_ageFld, GridBagHelper.REMAINING);
			h.addRow(Intl.intl("Sampling Factor:"), d_samplingFld, GridBagHelper.REMAINING);
			h.finalizeRows();
		}

		private Particle.Type getType() {
			// A selected index of -1 (nothing selected) maps to the first constant rather than
			// failing.
			return Particle.Type.values()[Math.max(0, d_typeCB.getSelectedIndex())];
		}

		private Particle.Distribution getDistribution() {
			return Particle.Distribution.values()[Math.max(0, d_distCB.getSelectedIndex())];
		}

		private void updateEnabled() {
			// The early return keeps a disabled editor (no particle) from re-enabling single
			// fields.
			if (!isEnabled())
				return;
			d_specCB.setEnabled(getType() == Particle.Type.LIQUID);
			d_surfCB.setEnabled(getType() == Particle.Type.SOLID);
			// The bounds, gamma and sigma only matter for a distribution that is not monodisperse.
			boolean dist = getDistribution() != Particle.Distribution.CONST;
			d_minDiamFld.setEnabled(dist);
			d_maxDiamFld.setEnabled(dist);
			d_gammaFld.setEnabled(dist);
			d_sigmaFld.setEnabled(dist);
		}

		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			// Recomputes the per-field state after the panel's state changes.
			updateEnabled();
		}

		@Override
		public void init(Particle p) {
			setEnabled(p != null);
			if (p == null)
				return;
			// The list holds null (none) first, then the model's species, then the predefined
			// species that no model species with the same name shadows.
			List<ExSpec> specs = new ArrayList<>();
			specs.add(null);
			specs.addAll(d_mod.getExSpecList().flatten());
			for (ExSpec s : ExSpecList.PREDEFINED.values())
				if (d_mod.getExSpecList().find(s.getName(), ExSpec.class, true) == null)
					specs.add(s);
			// The particle's own species is added if missing, so setSelectedItem can still show
			// it.
			if (!specs.contains(p.getSpecies()))
				specs.add(p.getSpecies());
			d_specCB.setItems(specs.toArray(new ExSpec[0]));
			d_fyiFld.setValue(p.getFYI());
			d_typeCB.setSelectedIndex(p.getType().ordinal());
			d_specCB.setSelectedItem(p.getSpecies());
			d_surfCB.setSelectedItem(p.getSurface());
			d_staticCB.setSelected(p.isStatic());
			d_diamFld.setValue(p.getDiameter().isConstant() ? (UnitDouble) p.getDiameter().val : null);
			d_distCB.setSelectedIndex(p.getDistribution().ordinal());
			d_minDiamFld.setValue(p.getMinDiameter());
			// An infinite maximum shows as an empty field, e.g. a maximum of +∞ gives "".
			boolean unbounded = Double.isInfinite(p.getMaxDiameter().getValueNoUnit());
			d_maxDiamFld.setValue(unbounded ? null : p.getMaxDiameter());
			d_gammaFld.setValue(p.getGammaD());
			d_sigmaFld.setValue(p.getSigmaD() == null ? null : new UnitDouble(p.getSigmaD(), Unit.ONE));
			// Only a ConstColoring has a colour to show; other colorings show the particle's
			// default colour.
			d_colorBtn.setColor(p.getColoring() instanceof ConstColoring ? ((ConstColoring) p.getColoring()).color
					: p.getDefaultColor());
			d_ageFld.setValue(p.getOutput().d_age);
			d_samplingFld.setValue(p.getOutput().d_samplingFactor);
			updateEnabled();
			// This is called last so that the values just loaded do not count as edits.
			setModified(false);
		}

		@Override
		public boolean validateData(boolean showMsg, boolean focus) {
			if (!super.validateData(showMsg, focus))
				return false;
			UnitDouble min = d_minDiamFld.getValue(), max = d_maxDiamFld.getValue();
			// Valid when the distribution is constant or the maximum is empty; otherwise the
			// minimum must be strictly below the maximum, so min 0.1 and max 0.1 fails.
			if (getDistribution() == Particle.Distribution.CONST || max == null || min.compareTo(max) < 0)
				return true;
			if (showMsg)
				guiDialog.showInvalidEntryMessage(this, Intl.intl("The minimum diameter must be below the maximum."));
			return false;
		}

		/** Writes the entries into p, without a task. */
		@Override
		public Particle preview(Particle p) {
			Particle.Type type = getType();
			p.setType(type);
			p.setSpecies(type == Particle.Type.LIQUID ? (ExSpec) d_specCB.getSelectedItem() : null);
			p.setSurface(type == Particle.Type.SOLID ? (Surface) d_surfCB.getSelectedItem() : null);
			p.setStatic(d_staticCB.isSelected());
			p.setDiameter(d_diamFld.getValue());
			p.setDistribution(getDistribution());
			// For a constant distribution the bounds, gamma and sigma are left as they were in p.
			if (p.getDistribution() != Particle.Distribution.CONST) {
				p.setMinDiameter(d_minDiamFld.getValue());
				UnitDouble max = d_maxDiamFld.getValue();
				p.setMaxDiameter(max != null ? max
						: new UnitDouble(Double.POSITIVE_INFINITY, d_maxDiamFld.getDisplayUnit()));
				p.setGammaD(d_gammaFld.getValue());
				p.setSigmaD(d_sigmaFld.getValue() == null ? null : d_sigmaFld.getValue().getValueNoUnit());
			}
			// Any other coloring is replaced by a ConstColoring of the button's colour.
			p.setColoring(new ConstColoring(d_colorBtn.getColor()));
			// The insertion interval is kept from p's output because the editor does not show it.
			p.setOutput(new Output(d_ageFld.getValue(), p.getOutput().d_dtInsert, d_samplingFld.getValue()));
			p.setFYI(d_fyiFld.getValue());
			return p;
		}

		@Override
		public Particle commit(Particle p) {
			// Both snapshots are clones, so the particle changes only inside the task, and run and
			// undo copy fixed values. p stays the same object, so the manager's preSave sees saved
			// == current and does not rebuild the list.
			Particle before = (Particle) p.clone(), after = preview((Particle) p.clone());
			d_mod.getTaskManager().exec(new AUndoableTask() {
				@Override
				public void run() {
					copy(after, p);
				}

				@Override
				public void undo() {
					copy(before, p);
				}
			}, Intl.intl("Edit Particle"));
			// Clears the modified flag so the same edits are not committed again.
			setModified(false);
			return p;
		}

		@Override
		public guiPanel getEditorPanel() {
			return this;
		}
	}
}
