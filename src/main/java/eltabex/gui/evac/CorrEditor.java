/*
 * Swing panel that edits one Corr. init copies the corridor's properties into text, integer, combo
 * and length fields; the user edits them; commit writes them back as a single task run through the
 * application's task manager. Each optional value sits behind a checkbox, and an unchecked box
 * stores null. Three radio buttons choose whether no box, one box (XB1) or two boxes (XB1 and XB2)
 * of six coordinates are stored. One shared item listener enables the box panels to match the
 * radio choice, and init also calls it directly. The panel stays disabled until init receives a
 * non-null object.
 */
package eltabex.gui.evac;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.GridList;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.evac.Corr;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.guiButtonGroup;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;

/**
 * Implements IEditor so a manager dialog can drive it through init and commit; getEditorPanel
 * hands back the panel itself.
 */
public class CorrEditor extends guiPanel implements IEditor {

    
    private GridList         d_grids;
    private guiTextField     d_fldFyi;
    private guiIntField      d_fldMaxHumansInside;

    private guiCheckBox      d_ckToNode;
    private guiComboBox<NamedPyroObject> d_cbToNode;

    private guiRadioButton   d_rbXbNone;
    private guiRadioButton   d_rbXb1;
    private guiRadioButton   d_rbXb1Xb2;
    /**
     * Each box has six fields indexed min X, max X, min Y, max Y, min Z, max Z. The layout puts
     * the minima (indices 0, 2, 4) on the top row and the maxima (1, 3, 5) beneath, while commit
     * and init copy the arrays in index order.
     */
    private guiUnitDoubleField[] d_fldXb1;
    private guiUnitDoubleField[] d_fldXb2;

    private guiCheckBox      d_ckFacSpeed;
    private guiDoubleField   d_fldFacSpeed;

    private guiCheckBox      d_ckEffLength;
    private guiUnitDoubleField d_fldEffLength;

    // Non-component
    private ItemListener d_xbListener;

    
    public CorrEditor(UnitSystem specUnits, GridList grids) {
        super();

        d_grids = grids;

        // Create the components

        guiLabel fyiLabel = new guiLabel(Intl.intl("Description:"));
        // Each tooltip shows the raw property key that commit writes and init reads for the
        // matching field.
        fyiLabel.setToolTipText("FYI");
        d_fldFyi = new guiTextField();

        guiLabel maxHumansInsideLabel = 
            new guiLabel(Intl.intl("Max Occupants:"));
        maxHumansInsideLabel.setToolTipText("MAX_HUMANS_INSIDE");
        d_fldMaxHumansInside = new guiIntField();

        d_ckToNode = new guiCheckBox(Intl.intl("To Node:"));
        d_ckToNode.setToolTipText("TO_NODE");
        d_cbToNode = new guiComboBox<NamedPyroObject>();
        d_cbToNode.setRenderer(new ToNodeRenderer());
        LinkStatus.link(d_ckToNode, new Component[] {d_cbToNode});

        guiLabel xbLabel = new guiLabel(Intl.intl("FED Data:"));

        d_rbXbNone = new guiRadioButton(Intl.intl("None"));
        d_rbXb1 = new guiRadioButton(Intl.intl("Single"));
        d_rbXb1Xb2 = new guiRadioButton(Intl.intl("Multiple"));

        // Grouping makes the three choices exclusive, so at most one is selected when commit
        // checks them.
        new guiButtonGroup(new AbstractButton[] {d_rbXbNone, d_rbXb1, d_rbXb1Xb2});

        guiLabel xb1Label = new guiLabel(Intl.intl("FED 1:"));
        guiLabel xb1MinXLabel = new guiLabel(Intl.intl("Min X:"));
        guiLabel xb1MinYLabel = new guiLabel(Intl.intl("Min Y:"));
        guiLabel xb1MinZLabel = new guiLabel(Intl.intl("Min Z:"));
        guiLabel xb1MaxXLabel = new guiLabel(Intl.intl("Max X:"));
        guiLabel xb1MaxYLabel = new guiLabel(Intl.intl("Max Y:"));
        guiLabel xb1MaxZLabel = new guiLabel(Intl.intl("Max Z:"));
        d_fldXb1 = new guiUnitDoubleField[6];
        for (int i = 0; i < d_fldXb1.length; i++) {
            // Coordinates are entered in the length unit of the unit system passed to the
            // constructor.
            d_fldXb1[i] = new guiUnitDoubleField(specUnits.getLengthUnit());
        }

        guiLabel xb2Label = new guiLabel(Intl.intl("FED 2:"));
        guiLabel xb2MinXLabel = new guiLabel(Intl.intl("Min X:"));
        guiLabel xb2MinYLabel = new guiLabel(Intl.intl("Min Y:"));
        guiLabel xb2MinZLabel = new guiLabel(Intl.intl("Min Z:"));
        guiLabel xb2MaxXLabel = new guiLabel(Intl.intl("Max X:"));
        guiLabel xb2MaxYLabel = new guiLabel(Intl.intl("Max Y:"));
        guiLabel xb2MaxZLabel = new guiLabel(Intl.intl("Max Z:"));
        d_fldXb2 = new guiUnitDoubleField[6];
        for (int i = 0; i < d_fldXb2.length; i++) {
            d_fldXb2[i] = new guiUnitDoubleField(specUnits.getLengthUnit());
        }

        d_ckFacSpeed = new guiCheckBox(Intl.intl("Speed Factor:"));
        d_ckFacSpeed.setToolTipText("FAC_SPEED");
        d_fldFacSpeed = new guiDoubleField();
        LinkStatus.link(d_ckFacSpeed, new Component[] {d_fldFacSpeed});

        d_ckEffLength = new guiCheckBox(Intl.intl("Eff. Length:"));
        d_ckEffLength.setToolTipText("EFF_LENGTH");
        d_fldEffLength = new guiUnitDoubleField(specUnits.getLengthUnit());
        LinkStatus.link(d_ckEffLength, new Component[] {d_fldEffLength});

        // Add the components to the panel

        setLayout(new GridBagLayout());

        int row = 0;
        GridBagUtil.add(this, fyiLabel, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldFyi, 1, row, 1, 1, 0, 0, 6, 0, 2, 0.0, 0.0, 17);

        row++;
        GridBagUtil.add(this, maxHumansInsideLabel, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldMaxHumansInside, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        row++;
        GridBagUtil.add(this, d_ckToNode, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_cbToNode, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        row++;
        guiPanel srfPanel = new guiPanel(new GridBagLayout());
        GridBagUtil.add(srfPanel, xbLabel, 0, 0, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(srfPanel, d_rbXbNone, 1, 0, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(srfPanel, d_rbXb1, 2, 0, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(srfPanel, d_rbXb1Xb2, 3, 0, 1, 1, 0, 0, 0, 0, 0, 0.0, 0.0, 17);
        // The radio row is built in its own sub-panel that spans both columns of the main grid.
        GridBagUtil.add(this, srfPanel, 0, row, 2, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        row++;

        GridBagUtil.add(this, xb1Label, 0, row, 2, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        row++;
        guiPanel xb1Panel = new guiPanel(new GridBagLayout());
        // Tab order inside this box panel is built from the d_fldXb1 array. The panel is made a
        // policy provider so that order applies when focus enters it.
        xb1Panel.setFocusTraversalPolicy(
            Utils.createFocusTraversalPolicy(d_fldXb1));
        xb1Panel.setFocusTraversalPolicyProvider(true);
        GridBagUtil.add(xb1Panel, xb1MinXLabel, 0, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, d_fldXb1[0], 1, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, xb1MinYLabel, 2, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, d_fldXb1[2], 3, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, xb1MinZLabel, 4, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, d_fldXb1[4], 5, 0, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, xb1MaxXLabel, 0, 1, 1, 1, 0, 0, 0, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, d_fldXb1[1], 1, 1, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, xb1MaxYLabel, 2, 1, 1, 1, 0, 0, 0, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, d_fldXb1[3], 3, 1, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, xb1MaxZLabel, 4, 1, 1, 1, 0, 0, 0, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb1Panel, d_fldXb1[5], 5, 1, 1, 1, 0, 0, 0, 0, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, xb1Panel, 0, row, 2, 1, 0, 18, 6, 0, 0, 0.0, 0.0, 17);

        row++;
        GridBagUtil.add(this, xb2Label, 0, row, 2, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        row++;
        guiPanel xb2Panel = new guiPanel(new GridBagLayout());
        xb2Panel.setFocusTraversalPolicy(
            Utils.createFocusTraversalPolicy(d_fldXb2));
        xb2Panel.setFocusTraversalPolicyProvider(true);
        GridBagUtil.add(xb2Panel, xb2MinXLabel, 0, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, d_fldXb2[0], 1, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, xb2MinYLabel, 2, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, d_fldXb2[2], 3, 0, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, xb2MinZLabel, 4, 0, 1, 1, 0, 0, 6, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, d_fldXb2[4], 5, 0, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, xb2MaxXLabel, 0, 1, 1, 1, 0, 0, 0, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, d_fldXb2[1], 1, 1, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, xb2MaxYLabel, 2, 1, 1, 1, 0, 0, 0, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, d_fldXb2[3], 3, 1, 1, 1, 0, 0, 0, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, xb2MaxZLabel, 4, 1, 1, 1, 0, 0, 0, 6, 0, 0.0, 0.0, 17);
        GridBagUtil.add(xb2Panel, d_fldXb2[5], 5, 1, 1, 1, 0, 0, 0, 0, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, xb2Panel, 0, row, 2, 1, 0, 18, 12, 0, 0, 0.0, 0.0, 17);

        row++;
        GridBagUtil.add(this, d_ckFacSpeed, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldFacSpeed, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        row++;
        GridBagUtil.add(this, d_ckEffLength, 0, row, 1, 1, 0, 0, 6, 12, 0, 0.0, 0.0, 17);
        GridBagUtil.add(this, d_fldEffLength, 1, row, 1, 1, 0, 0, 6, 0, 0, 0.0, 0.0, 17);

        // Glue after the last row keeps the rows packed together when the panel is larger than
        // needed.
        GridBagUtil.addGlue(this);

        // Add listeners

        d_xbListener = new ItemListener() {
            // Enablement is recomputed from the radio buttons alone and the event is ignored,
            // which lets init pass null. Example: choosing Single gives xb1Enabled true and
            // xb2Enabled false, so only the FED 1 label and panel are editable.
            public void itemStateChanged(ItemEvent ev) {
                boolean xb1Enabled = d_rbXb1.isSelected() || 
                    d_rbXb1Xb2.isSelected();
                boolean xb2Enabled = d_rbXb1Xb2.isSelected();
                xb1Label.setEnabled(xb1Enabled);
                Utils.setEnabled(xb1Panel, xb1Enabled); 
                xb2Label.setEnabled(xb2Enabled);
                Utils.setEnabled(xb2Panel, xb2Enabled);
            }
        };

        // All three buttons share the listener, because whichever button changes, both box panels
        // must be refreshed.
        d_rbXbNone.addItemListener(d_xbListener);
        d_rbXb1.addItemListener(d_xbListener);
        d_rbXb1Xb2.addItemListener(d_xbListener);
        
        // Disable the panel

        setEnabled(false);
    }


    public Object preview(Object mod) {
        // This panel does not support Preview.
        return null;
    }


    public guiPanel getEditorPanel() {
        return this;
    }


    public Object commit(final Object dataObj) {
        // The property writes run inside a one-time task handed to the task manager, so the fields
        // are read when the task runs, not when it is built.
        AOneTimeTask task = new AOneTimeTask() {
            public void run() {
                Corr corr = (Corr) dataObj;
                corr.setProp("FYI", d_fldFyi.getValue());
                corr.setProp("MAX_HUMANS_INSIDE", 
                             d_fldMaxHumansInside.getValue());

                // An unchecked box stores null for TO_NODE, clearing any earlier target. FAC_SPEED
                // and EFF_LENGTH below follow the same pattern.
                NamedPyroObject toNode = null;
                if (d_ckToNode.isSelected()) {
                    toNode = (NamedPyroObject) d_cbToNode.getSelectedItem();
                }
                corr.setProp("TO_NODE", toNode);

                // Every branch writes both XB1 and XB2, so dropping back to None or Single clears
                // a box that is no longer wanted.
                if (d_rbXbNone.isSelected()) {
                    corr.setProp("XB1", null);
                    corr.setProp("XB2", null);
                    }
                else if (d_rbXb1.isSelected()) {
                    // A fresh six-value array is filled from the fields in index order.
                    UnitDouble[] XB1 = new UnitDouble[d_fldXb1.length];
                    for (int i = 0; i < d_fldXb1.length; i++) {
                        XB1[i] = (UnitDouble) d_fldXb1[i].getValue();
                    }
                    corr.setProp("XB1", XB1);
                    corr.setProp("XB2", null);
                }
                else if (d_rbXb1Xb2.isSelected()) {
                    UnitDouble[] XB1 = new UnitDouble[d_fldXb1.length];
                    for (int i = 0; i < d_fldXb1.length; i++) {
                        XB1[i] = (UnitDouble) d_fldXb1[i].getValue();
                    }
                    UnitDouble[] XB2 = new UnitDouble[d_fldXb2.length];
                    for (int i = 0; i < d_fldXb2.length; i++) {
                        XB2[i] = (UnitDouble) d_fldXb2[i].getValue();
                    }
                    corr.setProp("XB1", XB1);
                    corr.setProp("XB2", XB2);
                }
                else {
                    // This branch is reached only when no radio button is selected.
                    assert false;
                }

                Double facSpeed = null;
                if (d_ckFacSpeed.isSelected()) {
                    facSpeed = (Double) d_fldFacSpeed.getValue();
                }
                corr.setProp("FAC_SPEED", facSpeed);

                UnitDouble effLength = null;
                if (d_ckEffLength.isSelected()) {
                    effLength = (UnitDouble) d_fldEffLength.getValue();
                }
                corr.setProp("EFF_LENGTH", effLength);
            }
        };

        EltaBex.getApp().getMediator().getTaskManager().exec(task, 
                                                             Intl.intl("Edit CORR"));
        // The modified flag is cleared right after the task is submitted, and the same object is
        // returned to the caller.
        setModified(false);
        return dataObj;
    }


    public void init(final Object dataObj) {
        // A null object disables the panel and returns early, leaving the previous values in the
        // fields.
        setEnabled(dataObj != null);

        if (dataObj == null) {
            return;
        }

        Corr corr = (Corr) dataObj;
        d_fldFyi.setValue((String) corr.getProp("FYI"));

        Integer maxHumansInside = (Integer) corr.getProp("MAX_HUMANS_INSIDE");
        EvacGuiUtil.init(d_fldMaxHumansInside, maxHumansInside);

	// The combo model is rebuilt on each init because the candidates come from the model owning
	// this corridor and leave out the corridor itself.
	d_cbToNode.setModel(getToNodeModel(corr));
        NamedPyroObject toNode = 
            (NamedPyroObject) corr.getProp("TO_NODE");
        EvacGuiUtil.init(d_cbToNode, toNode);
        // The checkbox shows whether a target is stored. It can only be toggled when at least one
        // door, exit, other corridor or entrance exists.
        boolean isToNodeAvail = d_cbToNode.getModel().getSize() > 0;
        d_ckToNode.setSelected(toNode != null);
        d_ckToNode.setEnabled(isToNodeAvail);

        UnitDouble[] xb1 = (UnitDouble[]) corr.getProp("XB1");
        if (xb1 != null) {
            for (int i = 0; i < d_fldXb1.length; i++) {
                // Only the first six entries are copied, so a stored XB1 array must hold at least
                // six values.
                d_fldXb1[i].setValue(xb1[i]);
            }
        }
        else {
            for (int i = 0; i < d_fldXb1.length; i++) {
                // With no stored box, each field goes back to its reset state instead of keeping
                // the previous corridor's values.
                EvacGuiUtil.reset(d_fldXb1[i]);
            }
        }

        UnitDouble[] xb2 = (UnitDouble[]) corr.getProp("XB2");
        if (xb2 != null) {
            for (int i = 0; i < d_fldXb2.length; i++) {
                d_fldXb2[i].setValue(xb2[i]);
            }
        }
        else {
            for (int i = 0; i < d_fldXb2.length; i++) {
                EvacGuiUtil.reset(d_fldXb2[i]);
            }
        }

        // The radio choice comes from which arrays are present: neither gives None, XB1 alone
        // gives Single, and both give Multiple.
        d_rbXbNone.setSelected(xb1 == null && xb2 == null);
        d_rbXb1.setSelected(xb1 != null && xb2 == null);
        d_rbXb1Xb2.setSelected(xb1 != null && xb2 != null);
        // The listener is called directly because setSelected fires no item event when a button's
        // state is unchanged. Without this call, the box panels could keep the enablement left by
        // the previous object.
        d_xbListener.itemStateChanged(null);

        Double facSpeed = (Double) corr.getProp("FAC_SPEED");
        EvacGuiUtil.init(d_fldFacSpeed, facSpeed);
        d_ckFacSpeed.setSelected(facSpeed != null);

        UnitDouble effLength = (UnitDouble) corr.getProp("EFF_LENGTH");
        EvacGuiUtil.init(d_fldEffLength, effLength);
        d_ckEffLength.setSelected(effLength != null);

        // The flag is cleared last, after every field is loaded, so a freshly loaded corridor
        // starts unmodified.
        setModified(false);
    }


    /**
     * Gathers every door, exit, corridor and entrance from the owning PyroMod, flattening each
     * list. It then removes this corridor so it cannot target itself; Vector.remove drops only the
     * first equal entry.
     */
    private ComboBoxModel getToNodeModel(NamedPyroObject corr) {
        PyroMod mod = (PyroMod) corr.getDomain();
        Vector v = new Vector();

        v.addAll(mod.getDoorList().flatten());
        v.addAll(mod.getExitList().flatten());
        v.addAll(mod.getCorrList().flatten());
        v.addAll(mod.getEntrList().flatten());
        v.remove(corr);

        return new DefaultComboBoxModel<>(v);
    }


    private static class ToNodeRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, 
                                                      Object value, 
                                                      int index, 
                                                      boolean isSelected, 
                                                      boolean cellHasFocus) 
        {
            // Calling super first keeps the standard selection colours and focus border. A null
            // value, such as an empty selection, keeps the default rendering.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value == null) {
                return this;
            }

            NamedPyroObject node = (NamedPyroObject) value;
            // Example: a Corr named C1 renders as "CORR, C1", since the uppercased simple class
            // name is placed before the object's name.
            String typeString = node.getClass().getSimpleName().toUpperCase();
            setText(String.format("%s, %s", typeString, node.getName()));

            return this;
        }
    }
}
