package eltabex.gui.evac;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import eltabex.Intl;

import thunderheadeng.gui.colorscheme.ColorButton;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiIntField;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;

public class EvacGuiUtil {

  /**
   * IOR_STR and IOR_INT are parallel lists: the same index pairs a label with its code, for
   * example "-Y" at index 4 with -2.
   */
  public static List<String> IOR_STR = Arrays.asList(Intl.intl("Default"), "+X", "-X", "+Y", "-Y");
  public static List<Integer> IOR_INT = Arrays.asList(0, 1, -1, 2, -2);

  public static void reset(guiUnitDoubleField f) {
    f.setValue(new UnitDouble(0.0, f.getDisplayUnit()));
  }

  /**
   * An empty model gets a null selection; otherwise the first item is selected.
   */
  public static void reset(guiComboBox cb) {
    if (0 == cb.getModel().getSize()) {
      cb.setSelectedItem(null);
    } else {
      cb.setSelectedIndex(0);
    }
  }

  public static void init(guiComboBox cb, Object o) {
    if (null != o) {
      cb.setSelectedItem(o);
    } else {
      reset(cb);
    }
  }

  public static void init(guiDoubleField f, Double d) {
    if (null != d) {
      f.setValue(d);
    } else {
      f.setValue(0.0);
    }
  }

  public static void init(guiUnitDoubleField f, UnitDouble d) {
    if (null != d) {
      f.setValue(d);
    } else {
      reset(f);
    }
  }

  public static void init(guiIntField f, Integer i) {
    if (null != i) {
      f.setValue(i);
    } else {
      f.setValue(0);
    }
  }

  public static void init(ColorButton btn, Color c) {
    btn.setColor((null != c) ? c : Color.WHITE);
  }

  /**
   * Looks up the index of the code, then returns the label at that index, so iorToStr(-1) gives
   * index 2 and returns "-X". A value not in the list gives index -1 and get throws
   * IndexOutOfBoundsException; strToIor behaves the same way.
   */
  public static String iorToStr(Integer i) {
    return IOR_STR.get(IOR_INT.indexOf(i));
  }

  public static int strToIor(String s) {
    return IOR_INT.get(IOR_STR.indexOf(s));
  }
}
