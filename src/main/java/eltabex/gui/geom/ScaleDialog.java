/*
 * Dialog that scales, or copies and scales, a selection of objects about a base point by separate
 * X, Y and Z factors. The base point fields hold plain numbers that are read and written in the
 * application's length unit d_lu. The scale fields start at 1.0 and use a shared value range
 * bounded at zero. taskTransform reads all six fields into a UnitPoint3D and a Vector3d and passes
 * them, with the copy count, to a ScaleTask, and a focus policy reroutes Tab through the lower
 * base point fields, the center button and OK.
 */
package eltabex.gui.geom;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagLayout;
import java.util.Collection;

import javax.swing.JButton;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.IPyroObject;
import eltabex.domain.tasks.ScaleTask;
import eltabex.domain.tasks.TransformTask;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.TitleSeparator;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.DoubleVR;

public class ScaleDialog extends TransformDialog
{
  /**
   * Base point entries held as bare doubles; getBasePoint and setBase give them the unit d_lu.
   */
  private final guiDoubleField d_bx;
  private final guiDoubleField d_by;
  private final guiDoubleField d_bz;
  private final JButton        d_centerButton;
  /**
   * Scale factors for each axis; each starts at 1.0.
   */
  private final guiDoubleField d_sx;
  private final guiDoubleField d_sy;
  private final guiDoubleField d_sz;

  /**
   * Length unit taken from the application's unit system at construction; it is also shown in the
   * base point title, since the fields carry no unit.
   */
  private final Unit           d_lu;

  private JButton d_okButton;

  public ScaleDialog(PyroMod mod,
                     Collection<? extends IPyroObject> objs)
  {
    super(Intl.intl("Scale Objects"), mod, objs, true, true);

    final EltaBex app = (EltaBex) Application.getApp();
    d_lu = app.getUnitSystem().getLengthUnit();

    // Create the fields and buttons for the data entry
    d_bx = new guiDoubleField(0.0);
    d_by = new guiDoubleField(0.0);
    d_bz = new guiDoubleField(0.0);
    d_centerButton = getCenterForBaseButton();
    d_okButton = super.getButton(OK);
    // One value range, bounded below at zero, shared by the three scale fields.
    DoubleVR posvr = DoubleVR.above(0.0, false);
    d_sx = new guiDoubleField(1.0, posvr);
    d_sy = new guiDoubleField(1.0, posvr);
    d_sz = new guiDoubleField(1.0, posvr);
    d_bx.setColumns(6);
    d_by.setColumns(6);
    d_bz.setColumns(6);
    d_sx.setColumns(6);
    d_sy.setColumns(6);
    d_sz.setColumns(6);

    guiLabel l1 = new guiLabel("X:");
    guiLabel l2 = new guiLabel("Y:");
    guiLabel l3 = new guiLabel("Z:");
    guiLabel l4 = new guiLabel("X:");
    guiLabel l5 = new guiLabel("Y:");
    guiLabel l6 = new guiLabel("Z:");

    TitleSeparator tsBasePoint = new TitleSeparator(
      Intl.intl("Base Point") + " (" + d_lu + ")");
    TitleSeparator tsScale = new TitleSeparator(
      Intl.intl("Scale"));

    // Base point grid: a title row, then a label and field row for each axis, with a center button
    // beside Y.
    guiPanel p2 = new guiPanel(new GridBagLayout());
    int y = 0;
    GridBagUtil.add(p2, tsBasePoint, 0,y, 6,1, 0,0, 6, 0, 2, 1., 0., 17);
    GridBagUtil.add(p2, l1, 0,++y, 1,1, 0,12, 6, 6, 0, 0., 0., 17);
    GridBagUtil.add(p2, d_bx, 1,y, 1,1, 0,0, 6, 6, 0, 0., 0., 17);
    GridBagUtil.add(p2, l2, 0,++y, 1,1, 0,12, 6, 6, 0, 0., 0., 17);
    GridBagUtil.add(p2, d_by, 1,y, 1,1, 0,0, 6, 6, 0, 0., 0., 17);
    GridBagUtil.add(p2, getCenterForBaseButton(), 2,y, 1,1, 0,6, 6, 6, 0,
      0.,0., 17);
    GridBagUtil.add(p2, l3, 0,++y, 1,1, 0,12, 6, 6, 0, 0., 0., 17);
    GridBagUtil.add(p2, d_bz, 1,y, 1,1, 0,0, 6, 6, 0, 0., 0., 17);

    // The scale grid puts all three label and field pairs on one row.
    guiPanel p3 = new guiPanel(new GridBagLayout());
    y = 0;
    GridBagUtil.add(p3, tsScale, 0,++y, 6,1, 0,0, 6, 0, 2, 1., 0., 17);
    GridBagUtil.add(p3, l4, 0,++y, 1,1, 0,12, 0, 6, 0, 0., 0., 17);
    GridBagUtil.add(p3, d_sx, 1,y, 1,1, 0,0, 0, 6, 0, 0., 0., 17);
    GridBagUtil.add(p3, l5, 2,y, 1,1, 0,0, 0, 6, 0, 0., 0., 17);
    GridBagUtil.add(p3, d_sy, 3,y, 1,1, 0,0, 0, 6, 0, 0., 0., 17);
    GridBagUtil.add(p3, l6, 4,y, 1,1, 0,0, 0, 6, 0, 0., 0., 17);
    GridBagUtil.add(p3, d_sz, 5,y, 1,1, 0,0, 0, 6, 0, 0., 0., 17);

    guiPanel p = super.getDialogPane();
    // The dialog pane stacks the mode panel, the scale panel and the base point panel in that
    // order.
    p.setLayout(new GridBagLayout());
    y = 0;
    GridBagUtil.add(p, getModePanel(), 0,y, 1,1, 0,0, 6, 0, 2, 1., 0., 17);
    GridBagUtil.add(p, p3, 0,++y, 1,1, 0,0, 6, 0, 2, 1., 0., 17);
    GridBagUtil.add(p, p2, 0,++y, 1,1, 0,0, 6, 0, 2, 1., 0., 17);

    // Wraps the policy already in place, which handles every focus step not rerouted below.
    setFocusTraversalPolicy(new CustomFocusTraversalPolicy(
      getFocusTraversalPolicy()));

    super.init();
  }

  protected String getTaskDesc()
  {
    // Any copy count above zero switches the label to Copy/Scale.
    return getNumCopies()>0 ? Intl.intl("Copy/Scale Objects") : Intl.intl("Scale Objects");
  }

  private UnitPoint3D getBasePoint()
  {
    // The three numbers become a point tagged with d_lu; for example, if d_lu is feet, entries 1,
    // 2 and 0 give the point (1 ft, 2 ft, 0 ft).
    return new UnitPoint3D((Double) d_bx.getValue(),
                        (Double) d_by.getValue(),
                        (Double) d_bz.getValue(), d_lu);
  }

  /**
   * The factors carry no unit and are returned in X, Y, Z order.
   */
  private Tuple3d getScale()
  {
    return new Vector3d((Double) d_sx.getValue(),
                        (Double) d_sy.getValue(),
                        (Double) d_sz.getValue());
  }

  protected void setBase(UnitPoint3D b)
  {
    // Each coordinate is converted into d_lu before display, which matches how getBasePoint reads
    // it back.
    d_bx.setValue(b.x(d_lu));
    d_by.setValue(b.y(d_lu));
    d_bz.setValue(b.z(d_lu));
  }

  protected TransformTask taskTransform(
                       Collection<? extends IPyroObject> objs)
  {
    // The fields are read when the task is made, so the task gets the values shown at that moment.
    UnitPoint3D b = getBasePoint();
    Tuple3d s = getScale();
    return new ScaleTask(getMediator(), objs, getNumCopies(), b, s);
  }

  /**
   * Same rerouting as in RotateDialog: Tab goes from Y to Z, then to the center button, then to
   * OK, and Shift+Tab goes the reverse way; every other step goes to the wrapped policy.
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
      return oldPolicy.getFirstComponent(c);
    }
  }
}
