/*
 * Supplies ready-made IPropEditor implementations that put a property on screen as a label plus
 * input widgets. A caller asks getNumComponents for the widget count and getComponentWidth for
 * each widget's width, then fetches widgets by index through getEditorComponent. Values move
 * between the property and the widgets through getValue and setValue. The Point3d editor splits a
 * point into three unit-aware fields and converts each coordinate through one fixed natural unit.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.lang.reflect.Constructor;

import javax.swing.JComponent;
import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDoubleVR;

import thunderheadeng.gui.guiCheckBox;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiTextField;

/**
 * A standardized set of PropEditor classes for common property types.
 */
public class PropEditors {
  /**
   * Basic UnitDouble (and subclass) editor.
   */
  public static class UnitDoublePropEditor implements IPropEditor<UnitDouble>
  {
    private guiLabel d_lab;
    private guiUnitDoubleField d_udField;

    public UnitDoublePropEditor(String propName, Unit display_unit,
                                UnitDoubleVR vr) {
      // Builds a field from display_unit and vr, then hands it to the other constructor, which
      // adds the label.
      this(propName, new guiUnitDoubleField(display_unit, vr));
    }

    public UnitDoublePropEditor(String propName,
                                guiUnitDoubleField udField) {
      d_lab = new guiLabel(propName);
      d_udField = udField;
    }

    /**
     * Index 0 is the label and index 1 the field, each one column wide.
     */
    public int getNumComponents() {return 2;}
    public int getComponentWidth(int index) {return 1;}
    public JComponent getEditorComponent(int index) {
      if (index == 0) return d_lab;
      if (index == 1) return d_udField;
      // Any other index, including a negative one, yields null.
      return null;
    }

    public UnitDouble getValue() {
      // Returns the field's UnitDouble as it is, with no unit conversion here.
      return d_udField.getValue();
    }

    public void setValue(UnitDouble val) {
      d_udField.setValue(val);
    }
  }

  /**
   * Basic string editor.
   */
  public static class StringPropEditor implements IPropEditor<String>
  {
    private guiLabel d_lab;
    private guiTextField d_textField;

    public StringPropEditor(String propName) {
      d_lab = new guiLabel(propName);
      d_textField = new guiTextField();
    }

    public int getNumComponents() {return 2;}
    public int getComponentWidth(int index) {return 1;}
    /**
     * Same layout as the UnitDouble editor: label, then text field.
     */
    public JComponent getEditorComponent(int index) {
      if (index == 0) return d_lab;
      if (index == 1) return d_textField;
      return null;
    }

    public String getValue() {
      return d_textField.getValue();
    }

    public void setValue(String val) {
      d_textField.setValue(val);
    }
  }

  /**
   * Editor for Point3d displayed and entered as three UnitDouble values
   * aligned along x, y, z.
   */
  public static class Point3dPropEditor implements IPropEditor<Point3d>
  {
    /**
     * The actual 4 components (1 label, 3 unit-aware fields)
     */
    private guiLabel d_lab;
    private guiUnitDoubleField d_xField;
    private guiUnitDoubleField d_yField;
    private guiUnitDoubleField d_zField;

    /**
     * The unit in which the point's coordinates are read and written.
     */
    private Unit d_naturalUnit;

    public Point3dPropEditor(String propName, Unit naturalUnit) {
      // With no field class given, the plain guiUnitDoubleField is used.
      this(propName, naturalUnit, guiUnitDoubleField.class);
    }

    public Point3dPropEditor(String propName, Unit naturalUnit, Class<? extends guiUnitDoubleField> fieldClass) {
      d_lab = new guiLabel(propName);
      d_naturalUnit = naturalUnit;
      try {
        // The class must have a public constructor taking one Unit. Without one, getConstructor
        // throws and the catch below takes over.
        Constructor<? extends guiUnitDoubleField> fieldCons = fieldClass.getConstructor(Unit.class);
        d_xField = fieldCons.newInstance(naturalUnit);
        d_yField = fieldCons.newInstance(naturalUnit);
        d_zField = fieldCons.newInstance(naturalUnit);
      }
      catch (Exception e) {
        // Default to the bog-standard unit double field if we couldn't
        // instantiate the given class.
        e.printStackTrace();
        // All three fields are replaced, so if x was built from fieldClass and y then failed, x
        // becomes a plain field too. The three never end up of mixed types.
        d_xField = new guiUnitDoubleField(naturalUnit);
        d_yField = new guiUnitDoubleField(naturalUnit);
        d_zField = new guiUnitDoubleField(naturalUnit);
      }
    }

    public int getNumComponents() {return 4;}
    public int getComponentWidth(int index) {return 1;}
    public JComponent getEditorComponent(int index) {
      if (index == 0) return d_lab;
      if (index == 1) return d_xField;
      if (index == 2) return d_yField;
      if (index == 3) return d_zField;
      return null;
    }

    public Point3d getValue() {
      // Each coordinate is read as a double in d_naturalUnit, the same unit setValue writes with,
      // so the two round-trip.
      double x = d_xField.getValue().getValue(d_naturalUnit);
      double y = d_yField.getValue().getValue(d_naturalUnit);
      double z = d_zField.getValue().getValue(d_naturalUnit);
      return new Point3d(x, y, z);
    }

    public void setValue(Point3d val) {
      // val must not be null, since val.x is read directly. For example, (1, 2, 3) fills the
      // fields with 1, 2 and 3 in d_naturalUnit.
      d_xField.setValue(new UnitDouble(val.x, d_naturalUnit));
      d_yField.setValue(new UnitDouble(val.y, d_naturalUnit));
      d_zField.setValue(new UnitDouble(val.z, d_naturalUnit));
    }
  }


  /**
   * Basic boolean editor with check box.
   */
  public static class BoolPropEditor implements IPropEditor<Boolean>
  {
  /**
   * The check box
   */
  private guiCheckBox d_check;
  public BoolPropEditor(String propName) {
    d_check = new guiCheckBox(propName);
  }

  /**
   * The check box carries the property name itself, so no separate label is needed.
   */
  public int getNumComponents() {return 1;}

  /**
   * The check box always reports a width of 10 columns.
   */
  public int getComponentWidth(int index) {return 10;}
  /**
   * index is ignored, so every index returns the check box.
   */
  public JComponent getEditorComponent(int index) {
    return d_check;
  }

  public Boolean getValue() {
    return d_check.isSelected();
  }

  public void setValue(Boolean val) {
    // val is unboxed, so passing null throws NullPointerException.
    d_check.setSelected(val);
  }
}

}
