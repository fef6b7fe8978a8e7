/*
 * Edits one EVHO object: a description (FYI), six XB boundary coordinates, and optional links to a
 * mesh, a PERS and an EVAC. The combo boxes are filled once, in the constructor, from the
 * flattened grid, PERS and EVAC lists. init copies an object's properties into the fields,
 * disables the whole panel when given null, and marks the editor unmodified. commit writes every
 * field back inside one AOneTimeTask, run by the application's task manager under "Edit EVHO".
 * Each checkbox decides whether its combo's selection is stored; when it is unchecked, null is
 * stored.
 */
package eltabex.gui.evac;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.domain.evac.Evac;
import eltabex.domain.evac.EvacList;
import eltabex.domain.evac.Evho;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;

/**
 * Provides an editor for <code>EVHO</code>.
 * 
 * @see eltabex.domain.evac.Evho
 */
@SuppressWarnings("serial")
public class EvhoEditor extends guiPanel implements IEditor {

    // Fields
    private guiTextField        d_fldFyi;
    /**
     * Indexes follow XB order, alternating min and max: 0 min X, 1 max X, 2 min Y, 3 max Y, 4 min
     * Z, 5 max Z, as the layout below places them.
     */
    private guiUnitDoubleField[] d_fldXb;
    private guiCheckBox         d_ckMeshId;
    private guiComboBox         d_cbMeshId;
    private guiCheckBox         d_ckPersId;
    private guiComboBox         d_cbPersId;
    private guiCheckBox         d_ckEvacId;
    private guiComboBox         d_cbEvacId;

    /**
     * Creates a new EvhoEditor.
     */
    public EvhoEditor(UnitSystem us, PersList persList, GridList gridLst,
                      EvacList evacLst) {

        // Create objects
        guiLabel    lblFyi = new guiLabel(Intl.intl("Description:"));
        lblFyi.setToolTipText("FYI");
        d_fldFyi = new guiTextField();

        guiLabel    lblXb = new guiLabel(Intl.intl("Boundary:"));
        guiLabel    lblMinX = new guiLabel(Intl.intl("Min X:"));
        guiLabel    lblMinY = new guiLabel(Intl.intl("Min Y:"));
        guiLabel    lblMinZ = new guiLabel(Intl.intl("Min Z:"));
        guiLabel    lblMaxX = new guiLabel(Intl.intl("Max X:"));
        guiLabel    lblMaxY = new guiLabel(Intl.intl("Max Y:"));
        guiLabel    lblMaxZ = new guiLabel(Intl.intl("Max Z:"));
        // All six boundary fields use the length unit of the given UnitSystem.
        d_fldXb    = new guiUnitDoubleField[6];
        d_fldXb[0] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[1] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[2] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[3] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[4] = new guiUnitDoubleField(us.getLengthUnit());
        d_fldXb[5] = new guiUnitDoubleField(us.getLengthUnit());

        d_ckMeshId = new guiCheckBox(Intl.intl("Mesh:"));
        d_ckMeshId.setToolTipText("MESH_ID");
        // Combo contents are taken from the lists only here, so the entries are those the lists
        // held when the editor was built.
        d_cbMeshId = new guiComboBox(gridLst.flatten());
        d_cbMeshId.setRenderer(new CbRendererNamedPyroObject());
        LinkStatus.link(d_ckMeshId, new Component[]{d_cbMeshId});

        d_ckPersId = new guiCheckBox(Intl.intl("Limit by PERS:"));
        d_ckPersId.setToolTipText("PERS_ID");
        d_cbPersId = new guiComboBox(persList.flatten());
        d_cbPersId.setRenderer(new CbRendererNamedPyroObject());
        LinkStatus.link(d_ckPersId, new Component[]{d_cbPersId});

        d_ckEvacId = new guiCheckBox(Intl.intl("Limit by EVAC:"));
        d_ckEvacId.setToolTipText("EVAC_ID");
        d_cbEvacId = new guiComboBox(evacLst.flatten());
        d_cbEvacId.setRenderer(new CbRendererNamedPyroObject());

        // Lay-out
        setLayout(new GridBagLayout());

        int r = 0;
        GridBagUtil.add(this, lblFyi, 0, r, 1, 1, 0, 0, 6, 12, 0, 0, 0,
                GridBagConstraints.WEST);
        GridBagUtil.add(this, d_fldFyi, 1, r++, 2, 1, 0, 0, 6, 0, GridBagConstraints.HORIZONTAL,
                         0, 0, GridBagConstraints.WEST);

        GridBagUtil.add(this, lblXb, 0, r++, 1, 1, 0, 0, 6, 0, 0, 0, 0, GridBagConstraints.WEST);

        guiPanel pnlXb = new guiPanel(new GridBagLayout());
        // The focus policy for the boundary panel is built from d_fldXb, whose index order
        // alternates min and max, unlike the row-by-row visual layout.
        pnlXb.setFocusTraversalPolicy(Utils.createFocusTraversalPolicy(d_fldXb));
        pnlXb.setFocusTraversalPolicyProvider(true);

        GridBagUtil.add(pnlXb, lblMinX, 0, 0, 1, 1, 0, 0, 6, 6, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, d_fldXb[0], 1, 0, 1, 1, 0, 0, 6, 12, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, lblMinY, 2, 0, 1, 1, 0, 0, 6, 6, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, d_fldXb[2], 3, 0, 1, 1, 0, 0, 6, 12, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, lblMinZ, 4, 0, 1, 1, 0, 0, 6, 6, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, d_fldXb[4], 5, 0, 1, 1, 0, 0, 6, 0, 0, 0, 0, GridBagConstraints.WEST);

        GridBagUtil.add(pnlXb, lblMaxX, 0, 1, 1, 1, 0, 0, 0, 6, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, d_fldXb[1], 1, 1, 1, 1, 0, 0, 0, 12, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, lblMaxY, 2, 1, 1, 1, 0, 0, 0, 6, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, d_fldXb[3], 3, 1, 1, 1, 0, 0, 0, 12, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, lblMaxZ, 4, 1, 1, 1, 0, 0, 0, 6, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(pnlXb, d_fldXb[5], 5, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, GridBagConstraints.WEST);

        GridBagUtil.add(this, pnlXb, 0, r++, 3, 1, 0, 18, 6, 0, 0, 0, 0,
                         GridBagConstraints.WEST);

        GridBagUtil.add(this, d_ckMeshId, 0, r, 1, 1, 0, 0, 6, 12, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(this, d_cbMeshId, 1, r++, 1, 1, 0, 0, 6, 0, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(this, d_ckPersId, 0, r, 1, 1, 0, 0, 6, 12, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(this, d_cbPersId, 1, r++, 1, 1, 0, 0, 6, 0, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(this, d_ckEvacId, 0, r, 1, 1, 0, 0, 6, 12, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.add(this, d_cbEvacId, 1, r++, 1, 1, 0, 0, 6, 0, 0, 0, 0, GridBagConstraints.WEST);
        GridBagUtil.addGlue(this);

        // Starts disabled; only init with a non-null object enables it.
        setEnabled(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see thunderheadeng.gui.IEditor#preview(java.lang.Object)
     */
    public Object preview(Object dataObj) {

        // EvhoEditor holds no preview-able data
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see thunderheadeng.gui.IEditor#init(java.lang.Object)
     */
    public void init(Object dataObj) {

        // With null the panel is disabled and the method returns before reading anything, so the
        // fields keep their previous contents.
        setEnabled(dataObj != null);

        if (dataObj == null) {
            return;
        }

        Evho obj = (Evho) dataObj;

        d_fldFyi.setValue((String) obj.getProp("FYI"));

        // A non-null XB must have at least six entries; a shorter array throws
        // ArrayIndexOutOfBoundsException in the loop. When XB is absent, each field is reset
        // through EvacGuiUtil.
        UnitDouble[] xb = (UnitDouble[]) obj.getProp("XB");
        if (xb != null) {
            for (int i = 0; i < d_fldXb.length; i++) {
                d_fldXb[i].setValue(xb[i]);
            }
        } else {
            for (int i = 0; i < d_fldXb.length; i++) {
                EvacGuiUtil.reset(d_fldXb[i]);
            }
        }

        // Each checkbox starts checked only when the object already holds that link.
        Grid grid = (Grid) obj.getProp("MESH_ID");
        EvacGuiUtil.init(d_cbMeshId, grid);
        d_ckMeshId.setSelected(grid != null);

        Pers pers = (Pers) obj.getProp("PERS_ID");
        EvacGuiUtil.init(d_cbPersId, pers);
        d_ckPersId.setSelected(pers != null);

        Evac evac = (Evac) obj.getProp("EVAC_ID");
        EvacGuiUtil.init(d_cbEvacId, evac);
        d_ckEvacId.setSelected(evac != null);

        // Must follow the setSelected calls above: when a combo has no entries, its checkbox is
        // forced off and both controls are disabled. For example, with an empty grid list, MESH_ID
        // shows unchecked even if the object holds a grid.
        final boolean hasGrid = 0 < d_cbMeshId.getModel().getSize();
        d_ckMeshId.setSelected(d_ckMeshId.isSelected() && hasGrid);
        d_ckMeshId.setEnabled(hasGrid);
        d_cbMeshId.setEnabled(hasGrid);

        final boolean hasPers = 0 < d_cbPersId.getModel().getSize();
        d_ckPersId.setSelected(d_ckPersId.isSelected() && hasPers);
        d_ckPersId.setEnabled(hasPers);
        d_cbPersId.setEnabled(hasPers);

        final boolean hasEvac = 0 < d_cbEvacId.getModel().getSize();
        d_ckEvacId.setSelected(d_ckEvacId.isSelected() && hasEvac);
        d_ckEvacId.setEnabled(hasEvac);
        d_cbEvacId.setEnabled(hasEvac);

        // Marks the freshly loaded values as unmodified, so filling the fields does not count as
        // an edit.
        setModified(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see thunderheadeng.gui.IEditor#commit(java.lang.Object)
     */
    public Object commit(final Object dataObj) {

        // All property writes are wrapped in one task, so a single exec applies the whole edit;
        // dataObj must be non-null, which the assert checks only when assertions are enabled.
        AOneTimeTask task = new AOneTimeTask() {

            @Override
            public void run() {

                assert dataObj != null;
                Evho obj = (Evho) dataObj;

                obj.setProp("FYI", d_fldFyi.getValue());

                UnitDouble[] xb = null;
                // Always stores a new six-element array, even when some fields hold no value,
                // taking each entry as the field's getValue result.
                xb = new UnitDouble[d_fldXb.length];
                for (int i = 0; i < d_fldXb.length; i++) {
                    xb[i] = (UnitDouble) d_fldXb[i].getValue();
                }
                obj.setProp("XB", xb);

                Grid grid = null;
                // An unchecked box stores null for the link, even if the combo still shows a
                // selection.
                if (d_ckMeshId.isSelected()) {
                    grid = (Grid) d_cbMeshId.getSelectedItem();
                }
                obj.setProp("MESH_ID", grid);

                Pers pers = null;
                if (d_ckPersId.isSelected()) {
                    pers = (Pers) d_cbPersId.getSelectedItem();
                }
                obj.setProp("PERS_ID", pers);

                Evac evac = null;
                if (d_ckEvacId.isSelected()) {
                    evac = (Evac) d_cbEvacId.getSelectedItem();
                }
                obj.setProp("EVAC_ID", evac);
            }
        };

        // The task runs through the application-wide task manager reached from the mediator, not
        // through a manager passed into this editor.
        EltaBex.getApp().getMediator().getTaskManager()
                .exec(task, Intl.intl("Edit EVHO"));

        setModified(false);

        // Returns the same object it was given, now holding the committed properties.
        return dataObj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see thunderheadeng.gui.IEditor#getEditorPanel()
     */
    public guiPanel getEditorPanel() {

        return this;
    }
}
