/*
 * Edits a three-dimensional point as three unit-aware number fields, X, Y and Z, placed on one
 * grid row behind an optional caption. Each field uses the unit the application's unit system
 * returns for the constructor's unit constant, and each may be left empty. load fills the fields
 * from a UnitPoint3D or clears them for null, and save builds a point only when all three fields
 * hold a value.
 */
package eltabex.gui.geom;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

public class Point3DPanel extends guiPanel {
    private final guiLabel d_locLabel;
    private final guiUnitDoubleField d_xLoc, d_yLoc, d_zLoc;

    /**
     * The one- and two-argument constructors chain to the full one with interactive false and unit
     * constant 0.
     */
    public Point3DPanel(String label) {
        this(label, false);
    }

    public Point3DPanel(String label, boolean interactive) {
        this(label, interactive, 0);
    }

    public Point3DPanel(String label, boolean interactive, int unitConst) {
        setLayout(new GridBagLayout());
        // A null label produces no caption component, and addToPanel then puts the X label in the
        // first column.
        d_locLabel = (label != null) ? new guiLabel(label) : null;
        d_xLoc = newField(0, unitConst);
        d_yLoc = newField(0, unitConst);
        d_zLoc = newField(0, unitConst);
        // Places the fields into this panel at column 0, row 0; a Swing component has a single
        // parent, so a later addToPanel on another panel moves them out of this one.
        addToPanel(this, 0, 0);
    }

    /**
     * Fields are 8 columns wide and accept an empty entry, which save treats as no point.
     */
    private static guiUnitDoubleField newField(double defVal, int unitConst) {
        UnitSystem usys = EltaBex.getApp().getUnitSystem();
        Unit unit = usys.getUnit(unitConst);
        guiUnitDoubleField field = new guiUnitDoubleField(defVal, unit);
        field.setEmptyAllowed(true);
        field.setColumns(8);
        return field;
    }

    /**
     * Lays out components left to right from column xpos on row ypos, moving one column per
     * component. With a caption and xpos 0, the caption sits in column 0, the X label in 1, the X
     * field in 2, and the Z field ends in column 6. Without a caption everything shifts one column
     * left. New axis labels are created on each call.
     */
    public void addToPanel(guiPanel panel, int xpos, int ypos) {
        guiLabel xl = new guiLabel(Intl.intl("X") + ":");
        guiLabel yl = new guiLabel(Intl.intl("Y") + ":");
        guiLabel zl = new guiLabel(Intl.intl("Z") + ":");

        int currRow = ypos;
        int currCol = xpos;

        if (d_locLabel != null) {
            GridBagUtil.add(panel, d_locLabel, currCol++, currRow, 1, 1, 0, 0, 6, 12, GridBagConstraints.NONE, 0, 0,
                            GridBagConstraints.WEST);
        }
        GridBagUtil.add(panel, xl, currCol++, currRow, 1, 1, 0, 0, 3, 12, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, d_xLoc, currCol++, currRow, 1, 1, 0, 0, 6, 12, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, yl, currCol++, currRow, 1, 1, 0, 0, 3, 12, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, d_yLoc, currCol++, currRow, 1, 1, 0, 0, 6, 12, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, zl, currCol++, currRow, 1, 1, 0, 0, 3, 12, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
        GridBagUtil.add(panel, d_zLoc, currCol++, currRow, 1, 1, 0, 0, 6, 0, GridBagConstraints.NONE, 0, 0,
                        GridBagConstraints.WEST);
    }

    /**
     * Passes the caption even when it is null, and translates "X:", "Y:" and "Z:" as whole strings
     * rather than appending a colon.
     */
    public void addToPanel(GridBagHelper helper) {
        helper.addRow(d_locLabel, Intl.intl("X:"), d_xLoc, Intl.intl("Y:"), d_yLoc, Intl.intl("Z:"), d_zLoc);
    }

    /**
     * A null point clears all three fields.
     */
    public void load(UnitPoint3D pt) {
        if (pt == null) {
            d_xLoc.setValue(null);
            d_yLoc.setValue(null);
            d_zLoc.setValue(null);
        } else {
            d_xLoc.setValue(pt.xu());
            d_yLoc.setValue(pt.yu());
            d_zLoc.setValue(pt.zu());
        }
    }

    public UnitDouble x() {
        return (UnitDouble)d_xLoc.getValue();
    }

    public UnitDouble y() {
        return (UnitDouble)d_yLoc.getValue();
    }

    public UnitDouble z() {
        return (UnitDouble)d_zLoc.getValue();
    }

    public void setX(UnitDouble x) {
        d_xLoc.setValue(x);
    }

    public void setY(UnitDouble y) {
        d_yLoc.setValue(y);
    }

    public void setZ(UnitDouble z) {
        d_zLoc.setValue(z);
    }

    /**
     * Returns null if any field is empty, so a partly filled point is never returned.
     */
    public UnitPoint3D save() {
        UnitPoint3D result = null;

        if (!d_xLoc.isEmpty() && !d_yLoc.isEmpty() && !d_zLoc.isEmpty()) {
            result = new UnitPoint3D((UnitDouble)d_xLoc.getValue(), (UnitDouble)d_yLoc.getValue(),
                                     (UnitDouble)d_zLoc.getValue());
        }
        return result;
    }
}
