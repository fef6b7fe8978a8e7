/*
 * Stays empty because the overview for this file is placed on its first numbered code line above.
 */
package eltabex.gui.evac;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.Grid;
import eltabex.domain.GridList;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.evac.Evac;
import eltabex.domain.evac.ExitList;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.LinkStatus;
import thunderheadeng.gui.Utils;
import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiTextField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.gui.table.guiTable;
import thunderheadeng.gui.table.guiTableEditor;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AOneTimeTask;
import thunderheadeng.util.IntVR;

public class EvacEditor extends guiPanel implements IEditor {

  // top
  private guiTextField d_fldFyi;

  // persons
  private guiIntField d_fldNumberInitialPersons;
  private guiComboBox d_cbPersId;

  // geometry
  private guiUnitDoubleField d_fldXb[];
  private guiCheckBox d_ckAngle;
  private guiUnitDoubleField d_fldAngle;

  // avatar
  private guiCheckBox d_ckAvatarRgb;
  private ColorButton d_btAvatarRgb;

  // advanced
  private guiCheckBox d_ckMeshId;
  private guiComboBox d_cbMeshId;
  private guiCheckBox d_ckFlowFieldId;
  private guiComboBox d_cbFlowFieldId;
  private guiCheckBox d_ckKnownDoorProbs;
  private guiTable d_tableKnownDoorProbs;

  public EvacEditor(UnitSystem u, PersList persList, GridList gridList) {
    // top
    guiLabel lbDescription = new guiLabel(Intl.intl("Description:"));
    lbDescription.setToolTipText("FYI");
    d_fldFyi = new guiTextField();

    // persons
    guiLabel lbPersons = new guiLabel(Intl.intl("Persons:"));
    lbPersons.setToolTipText("NUMBER_INITIAL_PERSONS");
    d_fldNumberInitialPersons = new guiIntField(IntVR.above(0, true));
    guiLabel lbPersonType = new guiLabel(Intl.intl("Person Type:"));
    lbPersonType.setToolTipText("PERS_ID");
    // The person choices are taken from persList.flatten() when the editor is constructed.
    d_cbPersId = new guiComboBox(persList.flatten());
    d_cbPersId.setRenderer(new CbRendererNamedPyroObject());

    // geometry
    guiLabel lbXb = new guiLabel(Intl.intl("Boundary:"));
    guiLabel lbMinX = new guiLabel(Intl.intl("Min X:"));
    guiLabel lbMinY = new guiLabel(Intl.intl("Min Y:"));
    guiLabel lbMinZ = new guiLabel(Intl.intl("Min Z:"));
    guiLabel lbMaxX = new guiLabel(Intl.intl("Max X:"));
    guiLabel lbMaxY = new guiLabel(Intl.intl("Max Y:"));
    guiLabel lbMaxZ = new guiLabel(Intl.intl("Max Z:"));
    // XB order: index 0 min X, 1 max X, 2 min Y, 3 max Y, 4 min Z, 5 max Z. This matches where the
    // layout below places each field, and init and commit copy XB by index in this same order.
    d_fldXb =
        new guiUnitDoubleField[]{
            new guiUnitDoubleField(u.getLengthUnit()),
            new guiUnitDoubleField(u.getLengthUnit()),
            new guiUnitDoubleField(u.getLengthUnit()),
            new guiUnitDoubleField(u.getLengthUnit()),
            new guiUnitDoubleField(u.getLengthUnit()),
            new guiUnitDoubleField(u.getLengthUnit())
        };

    d_ckAngle = new guiCheckBox(Intl.intl("Orientation:"));
    d_ckAngle.setToolTipText("ANGLE");
    d_fldAngle = new guiUnitDoubleField(u.getAngleUnit());
    LinkStatus.link(d_ckAngle, new Component[]{d_fldAngle});

    // avatar
    d_ckAvatarRgb = new guiCheckBox(Intl.intl("Color:"));
    d_ckAvatarRgb.setToolTipText("AVATAR_RGB");
    d_btAvatarRgb = new ColorButton();
    LinkStatus.link(d_ckAvatarRgb, new Component[]{d_btAvatarRgb});

    // advanced
    d_ckMeshId = new guiCheckBox(Intl.intl("Mesh:"));
    d_ckMeshId.setToolTipText("MESH_ID");
    // The mesh combo and the flow-field combo are both filled from the same gridList.flatten()
    // call pattern, so they offer the same grids.
    d_cbMeshId = new guiComboBox(gridList.flatten());
    d_cbMeshId.setRenderer(new CbRendererNamedPyroObject());
    LinkStatus.link(d_ckMeshId, new Component[]{d_cbMeshId});

    d_ckFlowFieldId = new guiCheckBox(Intl.intl("Flow Field:"));
    d_ckFlowFieldId.setToolTipText("FLOW_FIELD_ID");
    d_cbFlowFieldId = new guiComboBox(gridList.flatten());
    d_cbFlowFieldId.setRenderer(new CbRendererNamedPyroObject());
    LinkStatus.link(d_ckFlowFieldId, new Component[]{d_cbFlowFieldId});

    d_ckKnownDoorProbs = new guiCheckBox(Intl.intl("Limit Known Exits:"));
    // The model is given this panel so that table edits and reloads mark the editor as modified.
    DoorProbsTableModel dptm = new DoorProbsTableModel(this);
    d_tableKnownDoorProbs = new guiTable(dptm, 0);
    guiTableEditor tabEditor =
        new guiTableEditor(d_tableKnownDoorProbs, 0);
    d_tableKnownDoorProbs.setPreferredScrollableViewportSize(new Dimension(200, 100));
    // The table editor starts out unmodified.
    tabEditor.setModified(false);
    LinkStatus.link(d_ckKnownDoorProbs, new Component[]{tabEditor});

    // add to form

    int row = 0;

    setLayout(new GridBagLayout());

    GridBagUtil.add(
        this,
        lbDescription,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        this,
        d_fldFyi,
        1,
        row,
        2,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.HORIZONTAL,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        lbPersons,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        this,
        d_fldNumberInitialPersons,
        1,
        row,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        lbPersonType,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        this,
        d_cbPersId,
        1,
        row,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        lbXb,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    // The boundary fields sit in a nested grid: minimums on row 0 and maximums on row 1, with X, Y
    // and Z in column pairs 0-1, 2-3 and 4-5. The sub-panel supplies its own focus traversal
    // policy, built from the d_fldXb array.
    guiPanel p = new guiPanel(new GridBagLayout());
    p.setFocusTraversalPolicy(Utils.createFocusTraversalPolicy(d_fldXb));
    p.setFocusTraversalPolicyProvider(true);
    GridBagUtil.add(
        p,
        lbMinX,
        0,
        0,
        1,
        1,
        0,
        0,
        6,
        6,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        d_fldXb[0],
        1,
        0,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        lbMinY,
        2,
        0,
        1,
        1,
        0,
        0,
        6,
        6,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        d_fldXb[2],
        3,
        0,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        lbMinZ,
        4,
        0,
        1,
        1,
        0,
        0,
        6,
        6,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        d_fldXb[4],
        5,
        0,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        lbMaxX,
        0,
        1,
        1,
        1,
        0,
        0,
        0,
        6,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        d_fldXb[1],
        1,
        1,
        1,
        1,
        0,
        0,
        0,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        lbMaxY,
        2,
        1,
        1,
        1,
        0,
        0,
        0,
        6,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        d_fldXb[3],
        3,
        1,
        1,
        1,
        0,
        0,
        0,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        lbMaxZ,
        4,
        1,
        1,
        1,
        0,
        0,
        0,
        6,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        p,
        d_fldXb[5],
        5,
        1,
        1,
        1,
        0,
        0,
        0,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;
    // The boundary sub-panel spans all three form columns, on the row after its "Boundary:" label.
    GridBagUtil.add(
        this,
        p,
        0,
        row,
        3,
        1,
        0,
        18,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        d_ckAngle,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        this,
        d_fldAngle,
        1,
        row,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        d_ckAvatarRgb,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        this,
        d_btAvatarRgb,
        1,
        row,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        d_ckMeshId,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        this,
        d_cbMeshId,
        1,
        row,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        d_ckFlowFieldId,
        0,
        row,
        1,
        1,
        0,
        0,
        6,
        12,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    GridBagUtil.add(
        this,
        d_cbFlowFieldId,
        1,
        row,
        1,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    // The checkbox spans two columns, and its table goes on the next row spanning three.
    GridBagUtil.add(
        this,
        d_ckKnownDoorProbs,
        0,
        row,
        2,
        1,
        0,
        0,
        6,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );
    row++;

    GridBagUtil.add(
        this,
        tabEditor,
        0,
        row,
        3,
        1,
        0,
        18,
        0,
        0,
        GridBagConstraints.NONE,
        0.0,
        0.0,
        GridBagConstraints.WEST
    );

    GridBagUtil.addGlue(this);

    // Disabled until init receives a non-null object.
    setEnabled(false);
  }

  /**
   * Returns null for any argument.
   */
  public Object preview(Object o) {
    return null;
  }

  public void init(Object dataObj) {
    // A null object only disables the panel; the fields keep whatever values they held before.
    setEnabled(dataObj != null);
    if (dataObj == null) {
      return;
    }
    Evac e = (Evac) dataObj;

    // Each getProp result is cast to the type its widget expects, so a property of another type
    // throws ClassCastException here.
    d_fldFyi.setValue((String) e.getProp("FYI"));
    d_fldNumberInitialPersons.setValue((Integer) e.getProp("NUMBER_INITIAL_PERSONS"));
    Pers p = (Pers) e.getProp("PERS_ID");
    EvacGuiUtil.init(d_cbPersId, p);
    UnitDouble[] xb = (UnitDouble[]) e.getProp("XB");
    // A non-null XB must hold at least six values. A null XB sets all six fields to 0 in their
    // display unit through EvacGuiUtil.reset.
    if (xb != null) {
      for (int i = 0; i < d_fldXb.length; i++) {
        d_fldXb[i].setValue(xb[i]);
      }
    } else {
      for (int i = 0; i < d_fldXb.length; i++) {
        EvacGuiUtil.reset(d_fldXb[i]);
      }
    }

    UnitDouble angle = (UnitDouble) e.getProp("ANGLE");
    // An absent angle still fills the field with 0, so it shows a value if the user ticks the
    // checkbox later.
    EvacGuiUtil.init(d_fldAngle, angle);
    d_ckAngle.setSelected(angle != null);

    Color rgb = (Color) e.getProp("AVATAR_RGB");
    EvacGuiUtil.init(d_btAvatarRgb, rgb);
    d_ckAvatarRgb.setSelected(rgb != null);

    Grid meshId = (Grid) e.getProp("MESH_ID");
    EvacGuiUtil.init(d_cbMeshId, meshId);
    d_ckMeshId.setSelected(meshId != null);
    // With zero grids the mesh checkbox is disabled, because there is nothing to select.
    d_ckMeshId.setEnabled(0 < d_cbMeshId.getModel().getSize());

    Grid flowFieldId = (Grid) e.getProp("FLOW_FIELD_ID");
    EvacGuiUtil.init(d_cbFlowFieldId, flowFieldId);
    d_ckFlowFieldId.setSelected(flowFieldId != null);
    d_ckFlowFieldId.setEnabled(0 < d_cbFlowFieldId.getModel().getSize());

    @SuppressWarnings("unchecked")
    Map<NamedPyroObject, Double> kdp = (Map<NamedPyroObject, Double>) e.getProp("KNOWN_DOOR_PROBS");
    d_ckKnownDoorProbs.setSelected(kdp != null);
    DoorProbsTableModel m = (DoorProbsTableModel) d_tableKnownDoorProbs.getModel();
    // set() calls setModified(true) on this panel, so the setModified(false) below must come after
    // it or the editor would open already modified.
    m.set(((PyroMod) e.getDomain()).getExitList(), kdp);

    setModified(false);
  }

  /**
   * All writes go into one task, and the same object is returned. dataObj is final because the
   * anonymous task reads it.
   */
  public Object commit(final Object dataObj) {
    AOneTimeTask t = new AOneTimeTask() {
      public void run() {
        // The assertion is checked only when assertions are enabled; otherwise a null object fails
        // at the first setProp.
        assert (dataObj != null);
        Evac e = (Evac) dataObj;

        e.setProp("FYI", d_fldFyi.getValue());
        e.setProp("NUMBER_INITIAL_PERSONS", d_fldNumberInitialPersons.getValue());
        e.setProp("PERS_ID", d_cbPersId.getSelectedItem());

        // A new array is built on every commit, filled in index order from the six fields.
        UnitDouble[] xb = new UnitDouble[d_fldXb.length];
        for (int i = 0; i < d_fldXb.length; i++) {
          xb[i] = (UnitDouble) d_fldXb[i].getValue();
        }
        e.setProp("XB", xb);
        // The unticked case stores null, which init later reads as "not set" and shows as an
        // unticked box.
        UnitDouble ang = null;
        if (d_ckAngle.isSelected()) {
          ang = (UnitDouble) d_fldAngle.getValue();
        }
        e.setProp("ANGLE", ang);

        Color rgb = null;
        if (d_ckAvatarRgb.isSelected()) {
          rgb = d_btAvatarRgb.getColor();
        }
        e.setProp("AVATAR_RGB", rgb);

        Grid meshId = null;
        if (d_ckMeshId.isSelected()) {
          meshId = (Grid) d_cbMeshId.getSelectedItem();
        }
        e.setProp("MESH_ID", meshId);

        Grid flowFieldId = null;
        if (d_ckFlowFieldId.isSelected()) {
          flowFieldId = (Grid) d_cbFlowFieldId.getSelectedItem();
        }
        e.setProp("FLOW_FIELD_ID", flowFieldId);

        // When ticked, the map holds every exit row, including those at 0.0. When unticked, null
        // is stored.
        Map<NamedPyroObject, Double> kdp = null;
        if (d_ckKnownDoorProbs.isSelected()) {
          DoorProbsTableModel m = (DoorProbsTableModel) d_tableKnownDoorProbs.getModel();
          kdp = m.get();
        }
        e.setProp("KNOWN_DOOR_PROBS", kdp);
      }
    };
    EltaBex.getApp().getMediator().getTaskManager().exec(t, Intl.intl("Edit EVAC"));
    // Cleared after the task is handed to the task manager, so the panel no longer counts as
    // modified.
    setModified(false);
    return dataObj;
  }

  public guiPanel getEditorPanel() {
    return this;
  }

  //----------------------------------------------------------------------

  private static class DoorProbsTableModel extends AbstractTableModel {

    /**
     * Column 0 shows the exit name as a String; column 1 holds the editable Double probability.
     */
    private Class<?>[] d_clazz = {String.class, Double.class};
    private String[] d_colname = {Intl.intl("Exit"), Intl.intl("Known %")};

    /**
     * d_doors and d_probs are parallel lists: row i pairs door i with probability i. set() clears
     * and refills both together so their lengths stay equal.
     */
    private List<NamedPyroObject> d_doors;
    private List<Double> d_probs;

    /**
     * The panel that is told about every change through setModified(true).
     */
    private guiPanel d_modificationSensor;

    public DoorProbsTableModel(guiPanel modificationSensor) {
      d_modificationSensor = modificationSensor;
      d_doors = new ArrayList<NamedPyroObject>();
      d_probs = new ArrayList<Double>();
    }

    public Map<NamedPyroObject, Double> get() {
      // A LinkedHashMap keeps the row order, which is the order from exits.flatten(). If a door
      // appeared twice, it would collapse into one key holding the later probability.
      Map<NamedPyroObject, Double> map = new LinkedHashMap<NamedPyroObject, Double>();
      for (int i = 0; i < d_doors.size(); i++) {
        map.put(d_doors.get(i), d_probs.get(i));
      }
      return map;
    }

    /**
     * Rebuilds the rows from the current exits. For exits A, B, C with the map {A: 0.5, B: null},
     * the probabilities become 0.5, 0.0, 0.0; with a null map they become 1.0, 1.0, 1.0. Map keys
     * that are not current exits are dropped.
     */
    public void set(ExitList exits, Map<NamedPyroObject, Double> map) {
      d_doors.clear();
      d_probs.clear();
      for (NamedPyroObject np : exits.flatten()) {
        d_doors.add(np);
        Double d;
        if (null == map) {
          d = 1.0;
        } else {
          d = (map.containsKey(np) && null != map.get(np)) ? map.get(np) : 0.0;
        }
        d_probs.add(d);
      }
      d_modificationSensor.setModified(true);
      fireTableDataChanged();
    }

    // TableModel

    public Class<?> getColumnClass(int columnIndex) {
      return d_clazz[columnIndex];
    }

    public String getColumnName(int columnIndex) {
      return d_colname[columnIndex];
    }

    public int getColumnCount() {
      return d_colname.length;
    }

    public int getRowCount() {
      return d_doors.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Only the probability column can be edited.
      return 1 == columnIndex;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      assert (1 == columnIndex);
      // The value is cast to Double; the column index is checked only by the assertion.
      d_probs.set(rowIndex, (Double) value);
      d_modificationSensor.setModified(true);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      switch (columnIndex) {
        case 0:
          return d_doors.get(rowIndex).getName();
        case 1:
          return d_probs.get(rowIndex);
        default:
          // Any column other than 0 or 1 falls through to return null when assertions are off.
          assert (false);
      }
      return null;
    }
  }
}
