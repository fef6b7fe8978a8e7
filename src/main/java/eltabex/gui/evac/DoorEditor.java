/*
 * Swing panel for editing a Door's properties. The constructor builds labelled fields, most gated
 * by a checkbox linked through LinkStatus, and lays them out in a grid bag. init copies the Door's
 * props into the widgets. commit wraps the reverse copy in a one-time task run by the
 * application's task manager. An unchecked optional field is written back as a null prop. The
 * three grid combos are filled once at construction, while the To Node choices are rebuilt on
 * every init from the door's own domain. The panel stays disabled until init gets a non-null
 * object.
 */
package eltabex.gui.evac;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.evac.Door;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;

public class DoorEditor
    extends guiPanel
    implements IEditor
{
    /**
     * Grid tree given at construction; the constructor flattens it to fill the three grid combos.
     */
    private GridList d_grids;

    private guiTextField d_fldFyi;
    private guiCheckBox d_ckRgb;
    private ColorButton d_btRgb;
    private guiCheckBox d_ckExitSign;
    private guiCheckBox d_ckKeepXy;
    /**
     * Six length fields in XB order: index 0 Min X, 1 Max X, 2 Min Y, 3 Max Y, 4 Min Z, 5 Max Z,
     * as placed in the boundary sub-panel.
     */
    private guiUnitDoubleField d_fldXb[];
    private guiCheckBox d_ckXyz;
    /**
     * X, Y and Z of the visible point, gated by d_ckXyz; they are written as one three-element
     * array or as null.
     */
    private guiUnitDoubleField d_fldXyz[];
    private guiCheckBox d_ckTimeOpen;
    private guiUnitDoubleField d_fldTimeOpen;
    private guiCheckBox d_ckTimeClose;
    private guiUnitDoubleField d_fldTimeClose;
    private guiCheckBox d_ckToNode;
    private guiComboBox<NamedPyroObject> d_cbToNode;
    private guiCheckBox d_ckMeshId;
    private guiComboBox<Grid> d_cbMeshId;
    private guiCheckBox d_ckVentFfield;
    private guiComboBox<Grid> d_cbVentFfield;
    private guiCheckBox d_ckFlowFieldId;
    private guiComboBox<Grid> d_cbFlowFieldId;
    /**
     * Holds the display strings of EvacGuiUtil.IOR_STR; commit turns the selection into an Integer
     * with strToIor, and init turns it back with iorToStr.
     */
    private guiComboBox<String> d_cbIor;

    public DoorEditor(
        UnitSystem s,
        GridList grids)
    {
        super();

        d_grids = grids;

        guiLabel lblFyi = new guiLabel(Intl.intl("Description:"));
        lblFyi.setToolTipText("FYI");
        d_fldFyi = new guiTextField();

        d_ckRgb = new guiCheckBox(Intl.intl("Color:"));
        d_btRgb = new ColorButton();
        // The button is linked to its checkbox; whatever it shows, commit writes a null RGB when
        // the box is unchecked.
        LinkStatus.link(d_ckRgb, new Component[] { d_btRgb });

        d_ckExitSign = new guiCheckBox(Intl.intl("Exit Sign"));
        d_ckExitSign.setToolTipText("EXIT_SIGN");
        d_ckKeepXy = new guiCheckBox(Intl.intl("Keep XY"));
        d_ckKeepXy.setToolTipText("KEEP_XY");

        guiLabel lblBoundary = new guiLabel(Intl.intl("Boundary:"));
        guiLabel lblXBMinX = new guiLabel(Intl.intl("Min X:"));
        guiLabel lblXBMinY = new guiLabel(Intl.intl("Min Y:"));
        guiLabel lblXBMinZ = new guiLabel(Intl.intl("Min Z:"));
        guiLabel lblXBMaxX = new guiLabel(Intl.intl("Max X:"));
        guiLabel lblXBMaxY = new guiLabel(Intl.intl("Max Y:"));
        guiLabel lblXBMaxZ = new guiLabel(Intl.intl("Max Z:"));
        // All six boundary fields use the length unit of the given UnitSystem, as the point fields
        // below do.
        d_fldXb = new guiUnitDoubleField[6];
        d_fldXb[0] = new guiUnitDoubleField(s.getLengthUnit());
        d_fldXb[1] = new guiUnitDoubleField(s.getLengthUnit());
        d_fldXb[2] = new guiUnitDoubleField(s.getLengthUnit());
        d_fldXb[3] = new guiUnitDoubleField(s.getLengthUnit());
        d_fldXb[4] = new guiUnitDoubleField(s.getLengthUnit());
        d_fldXb[5] = new guiUnitDoubleField(s.getLengthUnit());

        d_ckXyz = new guiCheckBox(Intl.intl("Visible Point"));
        guiLabel lblXyz[] = new guiLabel[3];
        lblXyz[0] = new guiLabel(Intl.intl("X:"));
        lblXyz[1] = new guiLabel(Intl.intl("Y:"));
        lblXyz[2] = new guiLabel(Intl.intl("Z:"));
        d_fldXyz = new guiUnitDoubleField[3];
        d_fldXyz[0] = new guiUnitDoubleField(s.getLengthUnit());
        d_fldXyz[1] = new guiUnitDoubleField(s.getLengthUnit());
        d_fldXyz[2] = new guiUnitDoubleField(s.getLengthUnit());
        LinkStatus.link(d_ckXyz,d_fldXyz);

        d_ckTimeOpen = new guiCheckBox(Intl.intl("Opens:"));
        d_fldTimeOpen = new guiUnitDoubleField(s.getTimeUnit());
        LinkStatus.link(d_ckTimeOpen,new Component[] { d_fldTimeOpen });

        d_ckTimeClose = new guiCheckBox(Intl.intl("Closes:"));
        d_fldTimeClose = new guiUnitDoubleField(s.getTimeUnit());
        LinkStatus.link(d_ckTimeClose, new Component[] { d_fldTimeClose });

        d_ckToNode = new guiCheckBox(Intl.intl("To Node:"));
        d_ckToNode.setToolTipText("TO_NODE");
        d_cbToNode = new guiComboBox<NamedPyroObject>();
        // Items in this combo can be of several node types, so a custom renderer prefixes each
        // name with its type.
        d_cbToNode.setRenderer(new ToNodeRenderer());
        LinkStatus.link(d_ckToNode,new Component[] { d_cbToNode });

        // Only grids flagged for evacuation are kept, and this one list feeds the mesh, vent-field
        // and linked-field combos alike.
        List<Grid> list = new ArrayList<Grid>();
        for (Grid grid: d_grids.flatten())
        {
            if (grid.getEvacuation())
                list.add(grid);
        }

        d_ckMeshId = new guiCheckBox(Intl.intl("Evac Mesh:"));
        d_ckMeshId.setToolTipText("MESH_ID");
        d_cbMeshId = new guiComboBox<Grid>(list);
        d_cbMeshId.setRenderer(new CbRendererNamedPyroObject());
        LinkStatus.link(d_ckMeshId,new Component[] { d_cbMeshId });

        d_ckVentFfield = new guiCheckBox(Intl.intl("Vent Field:"));
        d_ckVentFfield.setToolTipText("VENT_FFIELD");
        d_cbVentFfield = new guiComboBox<Grid>(list);
        d_cbVentFfield.setRenderer(new CbRendererNamedPyroObject());
        LinkStatus.link(d_ckVentFfield,new Component[] { d_cbVentFfield });

        d_ckFlowFieldId = new guiCheckBox(Intl.intl("Linked Field:"));
        d_ckFlowFieldId.setToolTipText("FLOW_FIELD_ID");
        d_cbFlowFieldId = new guiComboBox<Grid>(list);
        d_cbFlowFieldId.setRenderer(new CbRendererNamedPyroObject());
        LinkStatus.link(d_ckFlowFieldId,new Component[] { d_cbFlowFieldId });

        guiLabel lblIor = new guiLabel(Intl.intl("Orientation:"));
        lblIor.setToolTipText("IOR");
        d_cbIor = new guiComboBox<String>(EvacGuiUtil.IOR_STR);

        setLayout(new GridBagLayout());

        // Row counter for the outer grid bag; each block below takes row r and then advances it by
        // one.
        int r = 0;

        GridBagUtil.add(this,lblFyi,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_fldFyi,1,r,1,1,0,0,6,0,2,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckRgb,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_btRgb,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckExitSign,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_ckKeepXy,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;
        GridBagUtil.add(this,lblBoundary,0,r,2,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        // The boundary fields sit in their own sub-panel, whose focus traversal policy is built
        // from the d_fldXb array rather than from the visual grid.
        guiPanel panelXb = new guiPanel(new GridBagLayout());
        panelXb.setFocusTraversalPolicy(Utils.createFocusTraversalPolicy(d_fldXb));
        panelXb.setFocusTraversalPolicyProvider(true);

        // The top row holds the minimums, which are indices 0, 2 and 4 of d_fldXb.
        GridBagUtil.add(panelXb,lblXBMinX,0,0,1,1,0,0,6,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,d_fldXb[0],1,0,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,lblXBMinY,2,0,1,1,0,0,6,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,d_fldXb[2],3,0,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,lblXBMinZ,4,0,1,1,0,0,6,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,d_fldXb[4],5,0,1,1,0,0,6,0,0,0.0,0.0,17);

        // The bottom row holds the maximums, which are indices 1, 3 and 5, so the array order
        // interleaves min and max per axis.
        GridBagUtil.add(panelXb,lblXBMaxX,0,1,1,1,0,0,0,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,d_fldXb[1],1,1,1,1,0,0,0,12,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,lblXBMaxY,2,1,1,1,0,0,0,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,d_fldXb[3],3,1,1,1,0,0,0,12,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,lblXBMaxZ,4,1,1,1,0,0,0,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXb,d_fldXb[5],5,1,1,1,0,0,0,0,0,0.0,0.0,17);

        GridBagUtil.add(this,panelXb,0,r,2,1,0,18,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckXyz,0,r,2,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        // Point fields go in a single-row sub-panel that spans both outer columns, as the boundary
        // panel does.
        guiPanel panelXyz = new guiPanel(new GridBagLayout());
        GridBagUtil.add(panelXyz,lblXyz[0],0,0,1,1,0,0,0,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXyz,d_fldXyz[0],1,0,1,1,0,0,0,12,0,0.0,0.0,17);
        GridBagUtil.add(panelXyz,lblXyz[1],2,0,1,1,0,0,0,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXyz,d_fldXyz[1],3,0,1,1,0,0,0,12,0,0.0,0.0,17);
        GridBagUtil.add(panelXyz,lblXyz[2],4,0,1,1,0,0,0,6,0,0.0,0.0,17);
        GridBagUtil.add(panelXyz,d_fldXyz[2],5,0,1,1,0,0,0,0,0,0.0,0.0,17);

        GridBagUtil.add(this,panelXyz,0,r,2,1,0,18,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckTimeOpen,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_fldTimeOpen,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckTimeClose,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_fldTimeClose,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckToNode,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_cbToNode,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckMeshId,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_cbMeshId,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckVentFfield,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_cbVentFfield,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,d_ckFlowFieldId,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_cbFlowFieldId,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        r += 1;

        GridBagUtil.add(this,lblIor,0,r,1,1,0,0,6,12,0,0.0,0.0,17);
        GridBagUtil.add(this,d_cbIor,1,r,1,1,0,0,6,0,0,0.0,0.0,17);

        GridBagUtil.addGlue(this);

        // The panel starts disabled; only init with a non-null object turns it on.
        setEnabled(false);
    }

    @Override
    public Object preview(
        final Object dataObj)
    {
        // No preview is produced; callers get null.
        return null;
    }

    @Override
    public guiPanel getEditorPanel()
    {
        return this;
    }

    /**
     * The widget values are read inside the task's run, not here, so the Door changes only when
     * the task manager executes the task. Right after handing the task over, this method clears
     * the modified flag and returns the same object it was given.
     */
    @Override
    public Object commit(
        final Object dataObj)
    {
        AOneTimeTask task = new AOneTimeTask()
        {
            @Override
            public void run()
            {
                // dataObj must be a Door; any other type fails this cast when the task runs.
                Door o = (Door) dataObj;

                o.setProp("FYI",d_fldFyi.getValue());

                // color stays null when the box is unchecked, so that case clears the RGB prop
                // rather than keeping the old colour.
                Color color = null;
                if (d_ckRgb.isSelected())
                    color = d_btRgb.getColor();
                o.setProp("RGB",color);

                o.setProp("EXIT_SIGN",d_ckExitSign.isSelected());
                o.setProp("KEEP_XY",d_ckKeepXy.isSelected());

                // XB is never gated: all six field values are always written.
                UnitDouble[] xb = new UnitDouble[d_fldXb.length];
                for (int i = 0; i < d_fldXb.length; i += 1)
                    xb[i] = (UnitDouble) d_fldXb[i].getValue();
                o.setProp("XB",xb);

                // Null when the point is unchecked; otherwise all three coordinates are read.
                UnitDouble[] xyz = null;
                if (d_ckXyz.isSelected())
                {
                    xyz = new UnitDouble[d_fldXyz.length];
                    for (int i = 0; i < d_fldXyz.length; i += 1)
                        xyz[i] = (UnitDouble) d_fldXyz[i].getValue();
                }
                o.setProp("XYZ",xyz);

                UnitDouble timeOpen = null;
                if (d_ckTimeOpen.isSelected())
                    timeOpen = (UnitDouble) d_fldTimeOpen.getValue();
                o.setProp("TIME_OPEN",timeOpen);

                UnitDouble timeClose = null;
                if (d_ckTimeClose.isSelected())
                    timeClose = (UnitDouble) d_fldTimeClose.getValue();
                o.setProp("TIME_CLOSE",timeClose);

                // When the box is checked, the selected item is stored as is; init disables this
                // checkbox when the combo has no entries.
                NamedPyroObject toNode = null;
                if (d_ckToNode.isSelected())
                    toNode = (NamedPyroObject) d_cbToNode.getSelectedItem();
                o.setProp("TO_NODE",toNode);

                Grid grid = null;
                if (d_ckMeshId.isSelected())
                    grid = (Grid) d_cbMeshId.getSelectedItem();
                o.setProp("MESH_ID",grid);

                // The grid variable is reset to null before each of the three grid props, so an
                // unchecked box never carries over the previous combo's selection.
                grid = null;
                if (d_ckVentFfield.isSelected())
                    grid = (Grid) d_cbVentFfield.getSelectedItem();
                o.setProp("VENT_FFIELD",grid);

                grid = null;
                if (d_ckFlowFieldId.isSelected())
                    grid = (Grid) d_cbFlowFieldId.getSelectedItem();
                o.setProp("FLOW_FIELD_ID",grid);

                // strToIor must recognise every string in the combo; the assert checks this only
                // when assertions are enabled.
                Integer ior = EvacGuiUtil.strToIor((String) d_cbIor.getSelectedItem());
                assert(null != ior);
                o.setProp("IOR",ior);
            }
        };

        // The task runs under the label "Edit DOOR" through the application's mediator.
        EltaBex.getApp().getMediator().getTaskManager().exec(task,Intl.intl("Edit DOOR"));
        setModified(false);
        return dataObj;
    }

    @Override
    public void init(
        Object dataObj)
    {
        // A null object disables the editor and leaves the widgets with whatever they held before.
        setEnabled(dataObj != null);

        if (dataObj == null)
            return;

        Door o = (Door) dataObj;

        d_fldFyi.setValue((String) o.getProp("FYI"));

        // EvacGuiUtil.init is given the colour even when it is null, and the checkbox is then set
        // from whether a colour exists.
        Color rgb = (Color) o.getProp("RGB");
        EvacGuiUtil.init(d_btRgb,rgb);
        d_ckRgb.setSelected(rgb != null);
        // EXIT_SIGN and KEEP_XY are unboxed, so a null value for either prop would throw here.
        d_ckExitSign.setSelected((Boolean) o.getProp("EXIT_SIGN"));
        d_ckKeepXy.setSelected((Boolean) o.getProp("KEEP_XY"));

        // XB must hold at least six entries, or indexing past its end throws.
        UnitDouble[] xb = (UnitDouble[]) ((UnitDouble[]) o.getProp("XB"));
        for (int i = 0; i < d_fldXb.length; i += 1)
            d_fldXb[i].setValue(xb[i]);

        UnitDouble[] xyz = (UnitDouble[]) ((UnitDouble[]) o.getProp("XYZ"));
        d_ckXyz.setSelected(xyz != null);
        // With a stored point, the three fields show it; without one, each field is reset through
        // EvacGuiUtil and the box is unchecked.
        if (xyz != null)
        {
            for (int i = 0; i < d_fldXyz.length; i += 1)
                d_fldXyz[i].setValue(xyz[i]);
        }
        else
        {
            for (int i = 0; i < d_fldXyz.length; i += 1)
                EvacGuiUtil.reset(d_fldXyz[i]);
        }

        // Each time prop is loaded into its field, even when null, and its checkbox is checked
        // only when the value exists.
        UnitDouble timeOpen = (UnitDouble) o.getProp("TIME_OPEN");
        EvacGuiUtil.init(d_fldTimeOpen,timeOpen);
        d_ckTimeOpen.setSelected(timeOpen != null);
        UnitDouble timeClose = (UnitDouble) o.getProp("TIME_CLOSE");
        EvacGuiUtil.init(d_fldTimeClose,timeClose);
        d_ckTimeClose.setSelected(timeClose != null);

        // The model is rebuilt on every init, because the candidates come from this door's domain
        // and must leave out the door itself.
        d_cbToNode.setModel(getToNodeModel(o));
        NamedPyroObject toNode = (NamedPyroObject) o.getProp("TO_NODE");
        EvacGuiUtil.init(d_cbToNode,toNode);
        d_ckToNode.setSelected(toNode != null);
        // With no candidate nodes, the checkbox is disabled so that To Node cannot be turned on
        // with nothing to choose.
        d_ckToNode.setEnabled(0 < d_cbToNode.getModel().getSize());

        // The grid combos keep the models built in the constructor; only their selection and
        // checkbox state change here.
        Grid grid = (Grid) o.getProp("MESH_ID");
        EvacGuiUtil.init(d_cbMeshId,grid);
        d_ckMeshId.setSelected(grid != null);
        // As with To Node, the checkbox is disabled when no evacuation grid exists.
        d_ckMeshId.setEnabled(0 < d_cbMeshId.getModel().getSize());

        grid = (Grid) o.getProp("VENT_FFIELD");
        EvacGuiUtil.init(d_cbVentFfield,grid);
        d_ckVentFfield.setSelected(grid != null);
        d_ckVentFfield.setEnabled(0 < d_cbVentFfield.getModel().getSize());

        grid = (Grid) o.getProp("FLOW_FIELD_ID");
        EvacGuiUtil.init(d_cbFlowFieldId,grid);
        d_ckFlowFieldId.setSelected(grid != null);
        d_ckFlowFieldId.setEnabled(0 < d_cbFlowFieldId.getModel().getSize());

        Integer ior = (Integer) o.getProp("IOR");
        assert(null != ior);
        // The stored integer is shown as its display string, which must be one of the combo's
        // items for the selection to take.
        d_cbIor.setSelectedItem(EvacGuiUtil.iorToStr(ior));

        // Clears the modified flag, so loading values does not count as a user edit.
        setModified(false);
    }

    /**
     * Builds the To Node choices from the door's domain, which is cast to PyroMod. It adds, in
     * order, all doors, exits, corrs and entrs from their flattened lists, then removes the door
     * being edited. Vector.remove drops only the first element equal to o.
     */
    private ComboBoxModel getToNodeModel(
        NamedPyroObject o)
    {
        PyroMod mod = (PyroMod) o.getDomain();

        Vector<NamedPyroObject> v = new Vector<NamedPyroObject>();

        v.addAll(mod.getDoorList().flatten());
        v.addAll(mod.getExitList().flatten());
        v.addAll(mod.getCorrList().flatten());
        v.addAll(mod.getEntrList().flatten());
        v.remove(o);

        return new DefaultComboBoxModel<NamedPyroObject>(v);
    }

    /**
     * Renders a To Node item as its upper-cased class simple name, a comma and its name; for
     * example, a Door named D1 shows as "DOOR, D1".
     */
    private static class ToNodeRenderer
        extends DefaultListCellRenderer
    {
        public ToNodeRenderer()
        {
            super();
        }

        @Override
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            // The superclass call applies the selection colours and focus state first, and only
            // the text is replaced afterwards.
            super.getListCellRendererComponent(list,value,index,isSelected,
                cellHasFocus);

            // A null item, such as an empty selection, keeps the default rendering with no type
            // prefix.
            if (null == value)
                return this;

            NamedPyroObject no = (NamedPyroObject) value;
            // The type comes from the runtime class, so a subclass shows its own simple name
            // rather than the name of the list it came from.
            String type = no.getClass().getSimpleName().toUpperCase();

            setText(String.format("%s, %s",type,no.getName()));
            return this;
        }
    }
}
