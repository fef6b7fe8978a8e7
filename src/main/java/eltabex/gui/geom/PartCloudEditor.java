/*
 * Builds the Swing editor that a ModelObjectDialog uses to view and change the particle, insertion
 * mode and initial droplet count of one or more PartCloud objects at once. load reads each
 * property through Composite.getProperty and hands it to a nested panel. save writes back only the
 * values the panels can produce, so a section with no radio button chosen keeps the objects'
 * existing value. The particle combo box, the edit button and load all feed setMassless, which
 * enables or disables the insertion panel's mass fields depending on whether the chosen particle
 * is a tracer. add places all controls into a grid the dialog supplies, starting at a given row.
 */
package eltabex.gui.geom;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;

import eltabex.Actions;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Composite;
import eltabex.domain.geom.PartCloud;
import eltabex.domain.geom.PartCloud.ConstDropletCount;
import eltabex.domain.geom.PartCloud.DropDensityCount;
import eltabex.domain.geom.PartCloud.IDropletCount;
import eltabex.domain.geom.PartCloud.IInsertion;
import eltabex.domain.geom.PartCloud.InsertOnce;
import eltabex.domain.geom.PartCloud.InsertPeriodically;
import eltabex.domain.particle.Particle;
import eltabex.gui.comboboxes.ParticleComboBox;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.ComponentGroup;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiButtonGroup;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Editing panel for PartCloud objects.
 * 
 */
public class PartCloudEditor implements ModelObjectDialog.IEditor<PartCloud> {
    /**
     * Lists the particles from the application's mediator; its selection drives both validation
     * and the massless state of the insertion panel.
     */
    private final ParticleComboBox d_particleCombo;
    private final DropletCountPanel d_dropletCountPanel;
    private final InsertionPanel d_insertPanel;
    private final JButton d_editPartBtn;
    /**
     * Owner window for the invalid-entry alert raised by validateData.
     */
    private final ModelObjectDialog d_parent;

    public PartCloudEditor(ModelObjectDialog parent, PyroMod mod) {
        d_parent = parent;
        d_dropletCountPanel = new DropletCountPanel();
        d_insertPanel = new InsertionPanel();

        d_particleCombo = new ParticleComboBox(
            EltaBex.getApp().getMediator().getPartList(), null, null);
        // Reacts only to SELECTED events: a tracer particle counts as massless and disables the
        // mass fields, while any other particle enables them. Clearing the selection fires no
        // SELECTED event, so it leaves the mass fields as they were.
        d_particleCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    setMassless(d_particleCombo.getSelectedItem() != null &&
                        ((Particle) d_particleCombo.getSelectedItem()).isType(Particle.Type.TRACER));
                }
            }
        });

        d_editPartBtn = new JButton(Intl.intl("Edit Particles") + "...");
        d_editPartBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens the particle editor on the current selection, which may be null.
                Actions.editParticles((Particle) d_particleCombo.getSelectedItem());
                // if no item is already selected, pick the first as the default.
                if (d_particleCombo.getSelectedItem() == null && d_particleCombo.getItemCount() > 0)
                    d_particleCombo.setSelectedIndex(0);
                // Recomputed explicitly so that a change to the selected particle's type takes
                // effect even when the selection itself stays the same and no item event fires.
                setMassless(d_particleCombo.getSelectedItem() != null &&
                    ((Particle) d_particleCombo.getSelectedItem()).isType(Particle.Type.TRACER));
            }
        });
    }

    public boolean isControllable(PartCloud geom) {
        return geom.isControllable();
    }

    /**
     * Forwarded to the insertion panel, where only the mass-per-time and mass-per-volume rows are
     * affected; the insertion interval stays editable.
     */
    public void setMassless(boolean b) {
        d_insertPanel.setMassless(b);
    }

    public String getDialogTitle() {
        return Intl.intl("Particle Cloud Properties");
    }

    public Class<PartCloud> getType() {
        return PartCloud.class;
    }

    /**
     * Only the particle selection is checked; the insertion and droplet-count panels are not
     * validated here. The alert appears only when alert is true, but the result is the same either
     * way.
     */
    public boolean validateData(boolean alert, boolean changedOnly) {
        boolean ok = (d_particleCombo.getSelectedItem() != null);
        if (!ok && alert)
            guiDialog.showInvalidEntryMessage(d_parent,
                Intl.intl("A valid particle must be selected."));
        return ok;
    }

    /**
     * Adds five grid rows and returns the next free one, so a call with row 2 returns 7. The
     * particle label, combo and edit button share the first row in columns 0 to 2, and each later
     * title or panel spans four columns. The insertion section comes before the droplet-count
     * section, and both panels are indented 12 beyond controlGap.
     */
    public int add(ModelObjectDialog d, guiPanel panel, int row, int labelGap,
                   int controlGap, int topGap, int rightGap) {
        guiLabel partLabel = new guiLabel(Intl.intl("Particle") + ":");
        TitleSeparator tsDrop = new TitleSeparator(Intl.intl("Droplet Count"));
        TitleSeparator tsInsert = new TitleSeparator(Intl.intl("Insertion"));

        GridBagUtil.add(panel, partLabel, 0, row, 1, 1, labelGap, controlGap, 6, 12, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, d_particleCombo, 1, row, 1, 1, labelGap, 0, 6, 12, GridBagConstraints.HORIZONTAL, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, d_editPartBtn, 2, row++, 1, 1, labelGap, 0, 6, rightGap, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, tsInsert, 0, row++, 4, 1, 0, controlGap, 6, rightGap, GridBagConstraints.HORIZONTAL, 0,
                        0, GridBagConstraints.WEST);
        GridBagUtil.add(panel, d_insertPanel, 0, row++, 4, 1, 0, controlGap + 12, 6, rightGap,
                        GridBagConstraints.NONE, 1, 0, GridBagConstraints.WEST);
        GridBagUtil.add(panel, tsDrop, 0, row++, 4, 1, 0, controlGap, 6, rightGap, GridBagConstraints.HORIZONTAL, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, d_dropletCountPanel, 0, row++, 4, 1, 0, controlGap + 12, topGap, rightGap,
                        GridBagConstraints.NONE, 1, 0, GridBagConstraints.WEST);
        return row;
    }

    public List<Pair<String, guiPanel>> getExtraTabs() {
        return Collections.emptyList();
    }

    /**
     * The insertion value is loaded before the particle so that the setMassless call at the end
     * has the final say over the mass fields, whatever the combo listener did when the particle
     * was selected.
     */
    public void load(PyroMod mod, Collection<? extends PartCloud> geoms) {
        Object prop = Composite.getProperty(PartCloud.insertionProp, geoms);
        d_insertPanel.loadData(prop);
        prop = Composite.getProperty(PartCloud.partProp, geoms);
        // Any value that is not a Particle, including null, clears the combo selection.
        if (!(prop instanceof Particle))
            prop = null;
        Particle part = (Particle) prop;
        d_particleCombo.setSelectedItem(part);
        prop = Composite.getProperty(PartCloud.initDropsProp, geoms);
        d_dropletCountPanel.loadData(prop);
        // Unlike the combo listener, a missing particle counts as massless here, so the mass
        // fields start disabled until a particle is chosen; this also covers the null case, in
        // which the combo fires no SELECTED event.
        setMassless(part == null || part.isType(Particle.Type.TRACER));
    }

    /**
     * Each property is written to every object in geoms only when its panel yields a value; a null
     * from a panel or an empty combo leaves that property unchanged on all objects.
     */
    public void save(PyroMod mod, Collection<? extends PartCloud> geoms) {
        IInsertion insert = d_insertPanel.saveData();
        if (insert != null)
            Composite.setProperty(PartCloud.insertionProp, insert, geoms);

        Particle part = (Particle)d_particleCombo.getSelectedItem();
        if (part != null)
            Composite.setProperty(PartCloud.partProp, part, geoms);

        IDropletCount count = d_dropletCountPanel.saveData();
        if (count != null)
            Composite.setProperty(PartCloud.initDropsProp, count, geoms);
    }

    /**
     * Chooses between a droplet density and a constant droplet count through two radio buttons,
     * each linked through LinkStatus to its own input field.
     */
    public static class DropletCountPanel extends guiPanel {
        private final guiRadioButton d_densityRB;
        private final guiRadioButton d_constantRB;
        private final guiUnitDoubleField d_density;
        private final guiIntField d_constant;
        private ButtonGroup d_groupDroplet;

        public DropletCountPanel() {
            setLayout(new GridBagLayout());

            d_densityRB = new guiRadioButton(Intl.intl("Density") + ":");
            d_constantRB = new guiRadioButton(Intl.intl("Constant") + ":");
            d_densityRB.setSelected(true);
            d_groupDroplet = new ButtonGroup();
            d_groupDroplet.add(d_densityRB);
            d_groupDroplet.add(d_constantRB);

            UnitSystem unit = EltaBex.getApp().getUnitSystem();
            d_density = new guiUnitDoubleField(10, unit.getDropletDensity());
            d_constant = new guiIntField();

            int row = 0;

            GridBagUtil.add(this, d_densityRB, 0, row, 1, 1, 0, 0, 6, 12, GridBagConstraints.NONE, 0, 0,
                            GridBagConstraints.WEST);
            GridBagUtil.add(this, d_density, 1, row++, 1, 1, 0, 0, 6, 0, GridBagConstraints.NONE, 0, 0,
                            GridBagConstraints.WEST);
            GridBagUtil.add(this, d_constantRB, 0, row, 1, 1, 0, 0, 0, 12, GridBagConstraints.NONE, 0, 0,
                            GridBagConstraints.WEST);
            GridBagUtil.add(this, d_constant, 1, row++, 1, 1, 0, 0, 0, 0, GridBagConstraints.NONE, 0, 0,
                            GridBagConstraints.WEST);
            GridBagUtil.addGlue(this);

            LinkStatus.link(d_densityRB, new Component[] {
                d_density
            });
            LinkStatus.link(d_constantRB, new Component[] {
                d_constant
            });

            // Both fields start from the defaults of freshly built domain objects, so switching
            // modes shows the domain default even when only the other mode was loaded.
            DropDensityCount d0 = new DropDensityCount();
            d_density.setValue(d0.d_density);
            ConstDropletCount d1 = new ConstDropletCount();
            d_constant.setValue(d1.d_dropCount);
        }

        /**
         * A ButtonGroup ignores attempts to clear its selected button, so the buttons are taken
         * out of the group, cleared and put back; re-adding unselected buttons leaves the group
         * with no selection, which makes saveData return null.
         */
        public void unselect() {
            d_groupDroplet.remove(d_densityRB);
            d_groupDroplet.remove(d_constantRB);
            d_densityRB.setSelected(false);
            d_constantRB.setSelected(false);
            d_groupDroplet.add(d_densityRB);
            d_groupDroplet.add(d_constantRB);
        }

        /**
         * A DropDensityCount fills the density field and a ConstDropletCount fills the count
         * field; anything else, including null, clears both radio buttons. The field of the mode
         * not loaded keeps its previous value.
         */
        public void loadData(Object dropctobj) {
            if (dropctobj instanceof DropDensityCount) {
                d_densityRB.setSelected(true);
                d_density.setValue(((DropDensityCount) dropctobj).d_density);
            } else if (dropctobj instanceof ConstDropletCount) {
                d_constantRB.setSelected(true);
                d_constant.setValue(((ConstDropletCount) dropctobj).getNumDrops(null));
            } else {
                unselect();
            }
        }

        /**
         * Returns null when neither button is selected, the state unselect leaves, and save then
         * skips the property. The count is unboxed from the field's Integer value.
         */
        public IDropletCount saveData() {
            IDropletCount dc = null;
            if (d_densityRB.isSelected())
                dc = new DropDensityCount((UnitDouble)d_density.getValue());
            else if (d_constantRB.isSelected())
                dc = new ConstDropletCount(((Integer)d_constant.getValue()).intValue());
            return dc;
        }
    }

    /**
     * Chooses single or periodic insertion and shows only the rows for the chosen mode: interval
     * and mass per time for periodic, mass per volume for single.
     */
    public static class InsertionPanel extends guiPanel {
        private final guiRadioButton d_insertOnceBtn;
        private final guiRadioButton d_insertPerBtn;
        private final guiUnitDoubleField d_massPerVol;
        private final guiUnitDoubleField d_dt;
        private final guiUnitDoubleField d_massPerTime;
        private final ButtonGroup d_typeGroup;
        private final ComponentGroup d_dtGroup;
        private final ComponentGroup d_massPerVolGroup;
        private final ComponentGroup d_massPerTimeGroup;

        public InsertionPanel() {
            super(new GridBagLayout());

            d_insertOnceBtn = new guiRadioButton(Intl.intl("Insert Once"));
            d_insertPerBtn = new guiRadioButton(Intl.intl("Insert Periodically"));
            d_typeGroup = new guiButtonGroup(new AbstractButton[] {
                d_insertOnceBtn, d_insertPerBtn
            });

            // Shared by both buttons and acting only on SELECTED: when the selection moves, the
            // button that loses it fires DESELECTED, so updateVisible runs once per change.
            ItemListener toggler = new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    if (evt.getStateChange() == ItemEvent.SELECTED)
                        updateVisible();
                }
            };
            d_insertOnceBtn.addItemListener(toggler);
            d_insertPerBtn.addItemListener(toggler);

            UnitSystem units = EltaBex.getApp().getUnitSystem();
            d_massPerVol = new guiUnitDoubleField(1.0, units.getDensityUnit());
            // Only mass per volume accepts an empty entry; the interval and mass-per-time fields
            // are not set this way.
            d_massPerVol.setEmptyAllowed(true);
            d_massPerTime = new guiUnitDoubleField(1.0, units.getUnit(76));
            d_dt = new guiUnitDoubleField(0.01, units.getTimeUnit());

            guiLabel dtLabel = new guiLabel(Intl.intl("Insertion Interval") + ":");
            guiLabel mpvLabel = new guiLabel(Intl.intl("Mass Per Volume") + ":");
            guiLabel mptLabel = new guiLabel(Intl.intl("Mass Per Time") + ":");

            d_massPerVolGroup = new ComponentGroup(new Component[] {
                mpvLabel, d_massPerVol
            });
            d_massPerTimeGroup = new ComponentGroup(new Component[] {
                mptLabel, d_massPerTime
            });
            d_dtGroup = new ComponentGroup(new Component[] {
                dtLabel, d_dt
            });

            // add all the components
            GridBagHelper gbh = new GridBagHelper(this);
            gbh.addRow(d_insertOnceBtn, d_insertPerBtn);
            gbh.addRow(dtLabel, d_dt);
            gbh.addRow(mptLabel, d_massPerTime);
            gbh.addRow(mpvLabel, d_massPerVol);
            gbh.finalizeRows();

            // default to insert periodically
            d_insertPerBtn.setSelected(true);
            // Pins the preferred size at its value after the default selection, so later
            // visibility changes from updateVisible do not change the size the panel requests from
            // its parent.
            setPreferredSize(getPreferredSize());
        }

        /**
         * Called only from the toggler. After unselect no SELECTED event fires, so the rows keep
         * the visibility the previous mode gave them.
         */
        protected void updateVisible() {
            d_massPerTimeGroup.setVisible(d_insertPerBtn.isSelected());
            d_massPerVolGroup.setVisible(d_insertOnceBtn.isSelected());
            d_dtGroup.setVisible(d_insertPerBtn.isSelected());
            revalidate();
        }

        /**
         * Same group trick as in DropletCountPanel.unselect: leaves neither mode selected, so
         * saveData returns null.
         */
        public void unselect() {
            d_typeGroup.remove(d_insertOnceBtn);
            d_typeGroup.remove(d_insertPerBtn);
            d_insertOnceBtn.setSelected(false);
            d_insertPerBtn.setSelected(false);
            d_typeGroup.add(d_insertOnceBtn);
            d_typeGroup.add(d_insertPerBtn);
        }
        
        /**
         * True disables both mass rows, as for a tracer particle; the insertion interval is left
         * enabled.
         */
        public void setMassless(boolean b) {
            d_massPerTimeGroup.setEnabled(!b);
            d_massPerVolGroup.setEnabled(!b);
        }

        /**
         * InsertOnce fills mass per volume; InsertPeriodically fills the interval and mass per
         * time, and selecting its button reveals those rows through the toggler. Any other object,
         * null included, clears the mode.
         */
        public void loadData(Object o) {
            if (o instanceof InsertOnce) {
                InsertOnce ins = (InsertOnce) o;
                d_insertOnceBtn.setSelected(true);
                d_massPerVol.setValue(ins.massPerVolume);
            } else if (o instanceof InsertPeriodically) {
                InsertPeriodically ins = (InsertPeriodically) o;
                d_insertPerBtn.setSelected(true);
                d_dt.setValue(ins.dt);
                d_massPerTime.setValue(ins.massPerTime);
            } else {
                unselect();
            }
        }

        /**
         * Builds a new insertion object from the fields of the selected mode only, ignoring the
         * hidden mode's fields; null when no mode is selected.
         */
        public IInsertion saveData() {
            IInsertion ins = null;
            if (d_insertOnceBtn.isSelected())
                ins = new InsertOnce((UnitDouble)d_massPerVol.getValue());
            else if (d_insertPerBtn.isSelected())
                ins = new InsertPeriodically((UnitDouble)d_dt.getValue(), (UnitDouble)d_massPerTime.getValue());
            return ins;
        }
    }
}
