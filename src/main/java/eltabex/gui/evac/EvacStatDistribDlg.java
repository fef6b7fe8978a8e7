/*
 * Edits one statistical distribution in a dialog and exchanges it with callers as a map keyed by
 * the DIST_* constants. The combo box index and the stored distribution type differ by one: index
 * 0 ("Unset") is type -1, and the rest follow in list order. updateEnabled enables only the fields
 * the chosen type uses. It runs once in the constructor and again on each combo change. setValues
 * fills the fields and the combo from a map, and getValues builds a new map from the same fields.
 */
package eltabex.gui.evac;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.jscience.physics.units.Unit;

import eltabex.Intl;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiComboBox;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiDoubleField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;

@SuppressWarnings("serial")
public class EvacStatDistribDlg extends guiDialog {
    /**
     * Mean, low and high carry the unit given to the constructor; the two shape parameters are
     * plain doubles with no unit.
     */
    private guiUnitDoubleField d_mean;
    private guiUnitDoubleField d_low;
    private guiUnitDoubleField d_high;
    private guiDoubleField d_para;
    private guiDoubleField d_para2;
    private guiComboBox d_cbType;
    private guiLabel d_lblMean;
    private guiLabel d_lblLow;
    private guiLabel d_lblHigh;
    private guiLabel d_lblPara;
    private guiLabel d_lblPara2;
    //---------------------------------------------------------------------------
    //    KEYS
    //---------------------------------------------------------------------------
    public static final String DIST = "dist";
    public static final String DIST_MEAN  = "dist_mean";
    public static final String DIST_PARA  = "dist_para";
    public static final String DIST_PARA2 = "dist_para2";
    public static final String DIST_LOW = "dist_low";
    public static final String DIST_HIGH = "dist_high";
    //---------------------------------------------------------------------------
    //    UTILITY : CB INDEX <=> DISTRIB-TYPE
    //---------------------------------------------------------------------------
    private static final int typeFromCbIndex(int cbIx) {
        // Example: combo index 0 (Unset) gives type -1, index 1 (Constant) gives 0, and index 11
        // (Gumbel) gives 10.
        return cbIx - 1;
    }
    private static final int cbIndexFromType(int type) {
        // Inverse of typeFromCbIndex; type -1 maps back to index 0, the "Unset" entry.
        return type + 1;
    }
    //---------------------------------------------------------------------------
    //    CTOR
    //---------------------------------------------------------------------------
    public EvacStatDistribDlg(JDialog par, Unit unit) {
        super(par, Intl.intl("Statistical Distribution"), 9);
        // Create the appropriate data fields
        d_mean = new guiUnitDoubleField(unit);
        d_low  = new guiUnitDoubleField(unit);
        d_high = new guiUnitDoubleField(unit);
        d_para = new guiDoubleField();
        d_para2= new guiDoubleField();
        // Create the combo box
        guiLabel lblDist = new guiLabel(Intl.intl("Distribution:"));
        // Entry order defines the type codes tested in updateEnabled, so inserting or reordering
        // entries shifts every type and must be matched there.
        d_cbType = new guiComboBox(new Object[]{Intl.intl("Unset"),
                                                Intl.intl("Constant"),
                                                Intl.intl("Uniform"),
                                                Intl.intl("Truncated Normal"),
                                                Intl.intl("Gamma"),
                                                Intl.intl("Normal"),
                                                Intl.intl("Log Normal"),
                                                Intl.intl("Beta"),
                                                Intl.intl("Triangular"),
                                                Intl.intl("Weibull"),
                                                Intl.intl("Exponential"),
                                                Intl.intl("Gumbel")});
        //-----------------------------------------------------------------------
        //    LAY-OUT
        //-----------------------------------------------------------------------
        // Get main-contents pane
        guiPanel main = getDialogPane();
        main.setLayout(new GridBagLayout());
        // Then create secondary panel with type-selection combo
        guiPanel ptype = new guiPanel(new GridBagLayout());
        // Layout rows in main: 0 holds the type panel spanning four columns, 1 holds x, 2 holds
        // min and max, and 3 holds the two parameters.
        int x = 0;
        int y = 0;
        GridBagUtil.add(ptype, lblDist, x, y, 1, 1, 0, 0, 0, 12, 0, 0, 0,
                        GridBagConstraints.WEST); ++x;
        GridBagUtil.add(ptype, d_cbType, x, y, 1, 1, 0, 0, 0, 0, 0, 0, 0,
                        GridBagConstraints.EAST); ++x;
        // Then add to main
        x = 0;
        y = 0;
        GridBagUtil.add(main, ptype, x, y, 4, 1, 0, 0, 12, 0, 0, 0, 0,
                        GridBagConstraints.WEST); ++y;
        // Main field
        d_lblMean = new guiLabel(Intl.intl("x:"));
        x = 0;
        GridBagUtil.add(main, d_lblMean, x, y, 1, 1, 0, 18,
                        6, 2, 0, 0, 0, GridBagConstraints.WEST); ++x;
        GridBagUtil.add(main, d_mean, x, y, 1, 1, 0, 6, 6, 12, 0, 0, 0,
                        GridBagConstraints.WEST); ++y;
        // Low, high
        d_lblLow = new guiLabel(Intl.intl("x[min]:"));
        d_lblHigh = new guiLabel(Intl.intl("x[max]:"));
        x = 0;
        GridBagUtil.add(main, d_lblLow, x, y, 1, 1, 0, 18,
                        6, 2, 0, 0, 0, GridBagConstraints.WEST); ++x;
        GridBagUtil.add(main, d_low , x, y, 1, 1, 0, 6, 6, 12, 0, 0, 0,
                        GridBagConstraints.WEST); ++x;
        GridBagUtil.add(main, d_lblHigh, x, y, 1, 1, 0, 0, 6, 2, 0, 0, 0,
                        GridBagConstraints.WEST); ++x;
        GridBagUtil.add(main, d_high, x, y, 1, 1, 0, 6, 6, 12, 0, 0, 0,
                        GridBagConstraints.WEST); ++y;
        // Parameters
        d_lblPara = new guiLabel("\u03b1:");
        d_lblPara2= new guiLabel("\u03bb ( \u03b2 ):");
        x = 0;
        GridBagUtil.add(main, d_lblPara, x, y, 1, 1, 0, 18,
                        6, 2, 0, 0, 0, GridBagConstraints.WEST); ++x;
        GridBagUtil.add(main, d_para, x, y, 1, 1, 0, 6, 6, 12, 0, 0, 0,
                        GridBagConstraints.WEST); ++x;
        GridBagUtil.add(main, d_lblPara2, x, y, 1, 1, 0,0, 6, 2, 0, 0, 0,
                        GridBagConstraints.WEST); ++x;
        GridBagUtil.add(main, d_para2, x, y, 1, 1, 0, 6, 6, 12, 0, 0, 0,
                        GridBagConstraints.WEST); ++y;
        // ---------------------------------------------------------------------
        //    ACTIONS
        // ---------------------------------------------------------------------
        d_cbType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateEnabled();
            }
        });
        // Update enable
        updateEnabled();
    }
    //---------------------------------------------------------------------------
    //    UTILITY : CONFIGURE
    //---------------------------------------------------------------------------
    private void updateEnabled() {
        // For "Unset" the type is -1, which matches none of the tests below, so every field is
        // disabled.
        int type  = typeFromCbIndex(d_cbType.getSelectedIndex());
        // Example: Log Normal (combo index 6, type 5) enables x, x[max], and both parameters, but
        // not x[min].
        boolean valueEnabled  =
                type == 0  // constant
             || type == 2  // trunc normal
             || type == 4  // normal
             || type == 5  // lognormal
             || type == 7; // triang
        boolean lowEnabled = 
                type == 1  // uniform
             || type == 2  // trunc normal
             || type == 7; // triang
        boolean highEnabled =
                type == 1  // uniform
             || type == 2  // trunc normal
             || type == 5  // lognormal
             || type == 7; // triang
        boolean paraEnabled =
                type == 2  // trunc normal
             || type == 3  // gamma
             || type == 4  // normal
             || type == 5  // lognormal
             || type == 6  // beta
             || type == 8  // weibull
             || type == 9  // exponential
             || type ==10; // gumbel
        boolean para2Enabled =
                type == 3  // gamma
             || type == 5  // lognormal
             || type == 6  // beta
             || type == 8  // weibull
             || type == 9; // exponential
        // Now set enable
        setEnabled(valueEnabled, d_lblMean, d_mean);
        setEnabled(lowEnabled, d_lblLow, d_low);
        setEnabled(highEnabled,d_lblHigh, d_high);
        setEnabled(paraEnabled, d_lblPara, d_para);
        setEnabled(para2Enabled, d_lblPara2, d_para2);
    }
    //---------------------------------------------------------------------------
    //    PUBLIC : SET -- VALUES
    //---------------------------------------------------------------------------
    public void setValues(Map<String, Object> vmap) {
        // Values must be UnitDouble or Double as cast here, or absent; a value of another type
        // throws ClassCastException.
        d_mean.setValue((UnitDouble)vmap.get(DIST_MEAN));
        d_low.setValue((UnitDouble)vmap.get(DIST_LOW));
        d_high.setValue((UnitDouble)vmap.get(DIST_HIGH));
        d_para.setValue((Double)vmap.get(DIST_PARA));
        d_para2.setValue((Double)vmap.get(DIST_PARA2));
        // A missing DIST entry is treated as -1 and selects "Unset"; a change of selection then
        // triggers updateEnabled through the listener.
        int cbIx = cbIndexFromType(vmap.get(DIST) == null ? -1 : (Integer)vmap.get(DIST));
        d_cbType.setSelectedIndex(cbIx);
    }
    //---------------------------------------------------------------------------
    //    PUBLIC : GET -- VALUES
    //---------------------------------------------------------------------------
    public Map<String, Object> getValues() {
        // Returns a new map that always holds all six keys, including values from disabled fields,
        // with DIST set to -1 when "Unset" is chosen.
        Map<String, Object> vmap = new HashMap<String, Object>();
        vmap.put(DIST, typeFromCbIndex(d_cbType.getSelectedIndex()));
        vmap.put(DIST_MEAN, d_mean.getValue());
        vmap.put(DIST_LOW,  d_low.getValue());
        vmap.put(DIST_HIGH, d_high.getValue());
        vmap.put(DIST_PARA, d_para.getValue());
        vmap.put(DIST_PARA2,d_para2.getValue());
        return vmap;
    }
    //---------------------------------------------------------------------------
    //    UTILITY : SET-ENABLED
    //---------------------------------------------------------------------------
    public void setEnabled(boolean enabled, JComponent ...jcms) {
        for (JComponent jcm : jcms) {
            jcm.setEnabled(enabled);
        }
    }
}
