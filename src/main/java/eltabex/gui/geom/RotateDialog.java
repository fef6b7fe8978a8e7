/*
 * Dialog that rotates, or copies and rotates, a selection of objects about the X, Y or Z axis
 * through a base point. The constructor builds the axis radio buttons, an angle entry and the base
 * point fields. It then calls updateSelection, which reads the selection's rotation freedom,
 * disables forbidden axes and, through updateControls, swaps between a typed angle field and a
 * combo of 90-degree steps. taskTransform packs the shown base point, axis and angle into a
 * RotateTask, and validateData rejects a rotation the selection's degrees of freedom refuse. A
 * custom focus policy chains the lower base point fields, the center button and OK in tab order.
 */
package eltabex.gui.geom;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.IPyroObject;
import eltabex.domain.tasks.RotateTask;
import eltabex.domain.tasks.TransformTask;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.gui.Application;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiRadioButton;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.theUtil;

public class RotateDialog extends TransformDialog
{
  /**
   * Base point coordinates in unit-aware fields, created in meters, so each value carries its own
   * unit into getBasePoint.
   */
  private final guiUnitDoubleField d_bx;
  private final guiUnitDoubleField d_by;
  private final guiUnitDoubleField d_bz;
  private final guiRadioButton     d_ax;
  private final guiRadioButton     d_ay;
  private final guiRadioButton     d_az;
  private final JButton            d_centerButton;
  /**
   * Angle choices used while the selected axis only allows aligned rotation; it starts hidden and
   * updateControls swaps it with d_angle.
   */
  private final guiComboBox<UnitDouble>         d_angleCB;
  /**
   * Typed angle, read in d_angleUnit by getRotateAngle while it is visible.
   */
  private final guiDoubleField     d_angle;
  private final Unit               d_angleUnit;

  /**
   * Kept so the focus policy can send Tab from the center button to OK.
   */
  private JButton d_okButton;

  /**
   * Per-axis rotation freedom: FREE allows any typed angle, ALIGNED limits the angle to the combo
   * entries, and NONE disables that axis's radio button.
   */
  private enum RotType { FREE, ALIGNED, NONE }
  private RotType  d_allowedRotX;
  private RotType  d_allowedRotY;
  private RotType  d_allowedRotZ;

  public RotateDialog(PyroMod mod,
                      Collection<? extends IPyroObject> objs)
  {
    super(Intl.intl("Rotate Objects"), mod, objs, true, true);

    final EltaBex app = (EltaBex) Application.getApp();
    d_angleUnit = app.getUnitSystem().getAngleUnit();

    // Create the fields and buttons for the data entry
    ActionListener updateTask = new ActionListener() {
      // Each radio click reruns updateControls, so the base fields and the angle widget follow the
      // newly chosen axis.
      public void actionPerformed(ActionEvent ae) { updateControls(); } };
    d_bx = new guiUnitDoubleField(0.0, SI.METER);
    d_by = new guiUnitDoubleField(0.0, SI.METER);
    d_bz = new guiUnitDoubleField(0.0, SI.METER);
    d_centerButton = getCenterForBaseButton();
    d_okButton = super.getButton(OK);
    d_angle = new guiDoubleField(0.0);
    d_bx.setColumns(8);
    d_by.setColumns(8);
    d_bz.setColumns(8);
    d_angle.setColumns(8);

    d_ax = new guiRadioButton("X");
    d_ay = new guiRadioButton("Y");
    // Z starts selected, which matches the fallback in getRotateAxis.
    d_az = new guiRadioButton("Z", true);
    d_ax.addActionListener(updateTask);
    d_ay.addActionListener(updateTask);
    d_az.addActionListener(updateTask);
    ButtonGroup bg = new ButtonGroup();
    bg.add(d_ax);
    bg.add(d_ay);
    bg.add(d_az);

    UnitDouble[] udarray =
      new UnitDouble[] { new UnitDouble(-270.0, NonSI.DEGREE_ANGLE),
                         new UnitDouble(-180.0, NonSI.DEGREE_ANGLE),
                         new UnitDouble( -90.0, NonSI.DEGREE_ANGLE),
                         new UnitDouble(   0.0, NonSI.DEGREE_ANGLE),
                         new UnitDouble(  90.0, NonSI.DEGREE_ANGLE),
                         new UnitDouble( 180.0, NonSI.DEGREE_ANGLE),
                         new UnitDouble( 270.0, NonSI.DEGREE_ANGLE) };
    d_angleCB = new guiComboBox<UnitDouble>(udarray);
    d_angleCB.setVisible(false);
    // Both angle widgets share one preferred size, so the row keeps its width when one is shown
    // and the other hidden.
    d_angle.setPreferredSize(d_angleCB.getPreferredSize());

    // Create the rotation panel
    guiPanel rpnl = new guiPanel();
    GridBagHelper gbr = new GridBagHelper(rpnl);
    gbr.addFilledRow(new TitleSeparator(Intl.intl("Rotation")));
    gbr.addIdentRow(new Object[] { Intl.intl("Axis:"), d_ax, d_ay, d_az, 0});
    gbr.addIdentRow(new Object[] { String.format(Intl.intl("Angle (%s):"),
                                               d_angleUnit),
                                 d_angle, 0, d_angleCB, 0});
    gbr.finalizeRows();

    // Create the base point panel
    guiPanel p2 = new guiPanel();
    GridBagHelper gb = new GridBagHelper(p2);
    gb.addFilledRow(new TitleSeparator(Intl.intl("Base Point")));
    gb.indent();
    gb.addRow(new Object[] { Intl.intl("X:"), d_bx });
    gb.addRow(new Object[] { Intl.intl("Y:"), d_by, d_centerButton });
    gb.addRow(new Object[] { Intl.intl("Z:"), d_bz });
    gb.finalizeRows();

    // Lays out the dialog
    guiPanel p = super.getDialogPane();
    GridBagHelper gbhelper = new GridBagHelper(p);
    gbhelper.addFilledRow(getModePanel());
    gbhelper.addFilledRow(rpnl);
    gbhelper.addFilledRow(p2);
    gbhelper.finalizeRows();

    // Wraps the policy already in place, which handles every focus step the custom policy does not
    // reroute.
    setFocusTraversalPolicy(new CustomFocusTraversalPolicy(
      getFocusTraversalPolicy()));

    // Must run after every control exists, because it enables buttons and may switch the angle
    // widget.
    updateSelection(objs);
    super.init();
  }

  protected String getTaskDesc()
  {
    // Any copy count above zero means the task duplicates the objects, so the label says
    // Copy/Rotate.
    return getNumCopies()>0?
      Intl.intl("Copy/Rotate Objects") : Intl.intl("Rotate Objects");
  }

  private UnitPoint3D getBasePoint()
  {
    return new UnitPoint3D((UnitDouble) d_bx.getValue(),
                          (UnitDouble) d_by.getValue(),
                          (UnitDouble) d_bz.getValue());
  }

  private UnitDouble getRotateAngle()
  {
    // The visible widget is the source: when free, the typed value in the user's angle unit;
    // otherwise the combo entry, which is already in degrees.
    if (d_angle.isVisible())
      return new UnitDouble((Double) d_angle.getValue(),
                             d_angleUnit);

    return (UnitDouble) d_angleCB.getSelectedItem();
  }

  private Vector3d getRotateAxis()
  {
    if (d_ax.isSelected())
      return GeomConstants.VEC3D_XPOS;
    if (d_ay.isSelected())
      return GeomConstants.VEC3D_YPOS;

    // Z is returned whenever neither X nor Y is selected.
    return GeomConstants.VEC3D_ZPOS;
  }

  private void updateSelection(Collection<? extends IPyroObject> objs)
  {
    // Get the allowed rotation DOF from the selection
    final IDOF dof = getDOF();
    // All axes start as FREE; only the three DOF values checked below narrow them, and any other
    // DOF leaves every axis free.
    d_allowedRotX = d_allowedRotY = d_allowedRotZ = RotType.FREE;
    if (dof==IDOF.ALIGNED)
    {
      d_allowedRotX = d_allowedRotY = d_allowedRotZ = RotType.ALIGNED;
    }
    else if (dof==IDOF.ROT_Z)
    {
      // ROT_Z allows only a spin about Z, so X and Y become NONE while Z stays FREE.
      d_allowedRotX = d_allowedRotY = RotType.NONE;
    }
    else if (dof==IDOF.NONE)
    {
      d_allowedRotX = d_allowedRotY = d_allowedRotZ = RotType.NONE;
    }

    // Disable the controls as appropriate
    d_ax.setEnabled(true);
    d_ay.setEnabled(true);
    d_az.setEnabled(true);
    if (d_allowedRotX==RotType.NONE)
      d_ax.setEnabled(false);
    if (d_allowedRotY==RotType.NONE)
      d_ay.setEnabled(false);
    if (d_allowedRotZ==RotType.NONE)
      d_az.setEnabled(false);
    updateControls();
  }

  private void updateControls()
  {
    // Update the base point fields and the angle control for each axis
    updateControls(d_ax, d_bx, d_allowedRotX);
    updateControls(d_ay, d_by, d_allowedRotY);
    updateControls(d_az, d_bz, d_allowedRotZ);
  }

  private void updateControls(guiRadioButton ax, guiUnitDoubleField b,
                              RotType allowedRot)
  {
    if (!ax.isSelected())
    {
      b.setEnabled(true);
      return;
    }

    // The base coordinate along the chosen axis is disabled; the other two stay editable.
    b.setEnabled(false);
    if (allowedRot==RotType.ALIGNED)
    {
      // Switching only while the combo is hidden keeps a combo pick from being reset on every
      // radio click.
      if (!d_angleCB.isVisible())
      {
        // The current angle is rounded with a 90-degree step so it can match one of the seven
        // combo entries, which span -270 to 270 degrees.
        UnitDouble ud = theUtil.roundAngle(getRotateAngle(),
          new UnitDouble(90., NonSI.DEGREE_ANGLE), NonSI.DEGREE_ANGLE);
        d_angleCB.setSelectedItem(ud);
        d_angle.setVisible(false);
        d_angleCB.setVisible(true);
      }
    }
    else
    {
      assert allowedRot==RotType.FREE;
      if (!d_angle.isVisible())
      {
        // Copies the combo's angle, taken in degrees, into the text field before the field is
        // shown.
        d_angle.setValue(((UnitDouble) d_angleCB.getSelectedItem()).
          getValue(NonSI.DEGREE_ANGLE));
        d_angleCB.setVisible(false);
        d_angle.setVisible(true);
      }
    }
  }

  protected void setBase(UnitPoint3D b)
  {
    // Each coordinate is set with its own unit.
    d_bx.setValue(b.xu());
    d_by.setValue(b.yu());
    d_bz.setValue(b.zu());
  }

  protected TransformTask taskTransform(
                       Collection<? extends IPyroObject> objs)
  {
    // The widgets are read at call time, so the task gets the axis, angle and base point shown at
    // that moment.
    return new RotateTask(getMediator(), objs, getNumCopies(),
                         getBasePoint(), getRotateAxis(),
                         getRotateAngle());
  }

  // Checks the rotation matrix against the objects' degrees of freedom;
  // a rotation the objects refuse fails validation
  public boolean validateData(boolean showMessage, boolean checksOnly)
  {
    // The inherited checks run first, so the DOF test below only sees data they accepted.
    if (!super.validateData(showMessage, checksOnly))
      return false;

    Vector3d v = getRotateAxis();
    // The matrix is built in radians; for example, 90 degrees about Z gives axis (0,0,1) and about
    // 1.5708 rad.
    double angle = getRotateAngle().getValue(SI.RADIAN);
    Matrix4d m = Util.rotMat(v.x, v.y, v.z, angle);
    if (!getDOF().accept(m))
    {
      // With showMessage false the check stays silent, but it still returns false.
      if (showMessage)
        showInvalidEntryMessage(this,
          Intl.intl("The selected objects cannot be rotated by this angle about this axis."));
      return false;
    }

    return true;
  }

  /**
   * Reroutes Tab from Y to Z, then to the center button, then to OK, and the reverse on Shift+Tab;
   * every other step goes to the wrapped policy. getLastComponent and getDefaultComponent are not
   * overridden, so they come from ContainerOrderFocusTraversalPolicy.
   */
  private class CustomFocusTraversalPolicy extends
    ContainerOrderFocusTraversalPolicy
  {
    private final FocusTraversalPolicy oldPolicy;

    public CustomFocusTraversalPolicy(FocusTraversalPolicy oldPolicy)
    {
      this.oldPolicy = oldPolicy;
    }

    public Component getComponentAfter(Container c, Component comp)
    {
      if (comp.equals(d_by))
        return d_bz;
      if (comp.equals(d_bz))
        return d_centerButton;
      if (comp.equals(d_centerButton))
        return d_okButton;
      return oldPolicy.getComponentAfter(c, comp);
    }

    public Component getComponentBefore(Container c, Component comp)
    {
      if (comp.equals(d_okButton))
        return d_centerButton;
      if (comp.equals(d_centerButton))
        return d_bz;
      if (comp.equals(d_bz))
        return d_by;
      return oldPolicy.getComponentBefore(c, comp);
    }

    public Component getFirstComponent(Container c)
    {
      // Delegated, so the dialog's first focus stays as the wrapped policy sets it.
      return oldPolicy.getFirstComponent(c);
    }
  }
}
