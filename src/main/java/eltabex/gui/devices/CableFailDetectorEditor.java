/*
 * Edits a cable fail detector's cable properties (mass per length, failure temperature, diameter
 * and jacket thickness) through one panel of four labelled unit fields. The constructor fills the
 * panel from a default CableInfo, create builds a new detector at a free point from the panel, and
 * load and save copy a CableInfo in and out. validateData accepts everything, so the only input
 * limits are the range rules on the fields themselves.
 */
package eltabex.gui.devices;

import java.awt.Component;

import eltabex.Intl;
import eltabex.EltaBex;
import eltabex.domain.devices.detectors.CableFailDetector;
import eltabex.domain.geom.FreePointLoc;
import eltabex.gui.IGridBagAdder;
import eltabex.gui.geom.FreePointGeomEditor;
import eltabex.gui.geom.IGeomEditor;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.gui.guiUnitDoubleField;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.DoubleVR;

/**
 * Editor for Cable Fail Detectors.
 */
public class CableFailDetectorEditor extends ADevcEditor<CableFailDetector> {
    private final CableInfoPnl d_ciPnl;

    public CableFailDetectorEditor() {
        d_ciPnl = new CableInfoPnl();
        // Filling the panel from a default CableInfo means create() gives default cable values
        // even before any load.
        d_ciPnl.load(new CableFailDetector.CableInfo());
    }

    public String getDesc() {
        return Intl.intl("Cable Measurer");
    }

    public String getDefName() {
        return Intl.intl("CABLE");
    }

    public CableFailDetector create() {
        return new CableFailDetector("", new FreePointLoc(), d_ciPnl.save());
    }

    public void load(CableFailDetector edit) {
        d_ciPnl.load(edit.getCableInfo());
    }

    public void save(CableFailDetector edit) {
        edit.setCableInfo(d_ciPnl.save());
    }

    public IGeomEditor<? extends IGeom> createGeomEditor() {
        return new FreePointGeomEditor();
    }

    public guiPanel getDataPanel() {
        return d_ciPnl;
    }

    public boolean validateData(Component parent, CableFailDetector edit,
                                boolean requireOk, boolean warnOnly) {
        return true;
    }

    private static class UnitDoublePnl implements IGridBagAdder {
        private final guiUnitDoubleField d_fld;
        private final guiLabel d_lbl;

        public UnitDoublePnl(String prefix, int unitType) {
            // With no range given the field accepts any value.
            this(prefix, unitType, DoubleVR.UNBOUNDED);
        }

        public UnitDoublePnl(String prefix, int unitType, DoubleVR req) {
            // The unit type code is resolved through the application's unit system, and the field
            // shows its value in that unit.
            d_fld = new guiUnitDoubleField(EltaBex.getApp()
                                            .getUnitSystem().getUnit(unitType),
                                           req);
            d_lbl = new guiLabel(prefix + ":");
        }

        public void add(GridBagHelper gbc) {
            // Each row is label, field and a trailing 0, the same row shape AlarmInfoPanel uses.
            gbc.addRow(new Object[] {d_lbl, d_fld, 0});
        }
    }

    private static class CableInfoPnl extends guiPanel {
        private final UnitDoublePnl d_massPerLen, d_failureTemp,
                                d_diameter, d_jacketThickness;

        public CableInfoPnl() {
            // Mass, diameter and jacket thickness are limited by DoubleVR.above(0, true); failure
            // temperature uses the unbounded range.
            d_massPerLen = new UnitDoublePnl(Intl.intl("Cable Mass Per Length"),
                                             75,
                                             DoubleVR.above(0, true));
            d_failureTemp = new UnitDoublePnl(Intl.intl("Cable Failure Temperature"),
                                              1);
            d_diameter = new UnitDoublePnl(Intl.intl("Cable Diameter"),
                                           0,
                                           DoubleVR.above(0, true));
            d_jacketThickness = new UnitDoublePnl(Intl.intl("Cable Jacket Thickness"),
                                                  0,
                                                  DoubleVR.above(0, true));

            GridBagHelper gbc = new GridBagHelper(this);
            d_massPerLen.add(gbc);
            d_failureTemp.add(gbc);
            d_diameter.add(gbc);
            d_jacketThickness.add(gbc);
            gbc.finalizeRows();
        }

        public CableFailDetector.CableInfo save() {
            // Arguments must follow the CableInfo constructor's order: mass, failure temperature,
            // diameter, jacket thickness. The outer class can read each helper's private field
            // because both are nested in it.
            return new CableFailDetector.CableInfo((UnitDouble) d_massPerLen.d_fld.getValue(),
                                 (UnitDouble) d_failureTemp.d_fld.getValue(),
                                 (UnitDouble) d_diameter.d_fld.getValue(),
                                 (UnitDouble) d_jacketThickness.d_fld.getValue());
        }

        /**
         * All four fields are overwritten from the given info, which therefore must not be null.
         */
        public void load(CableFailDetector.CableInfo edit) {
            d_massPerLen.d_fld.setValue(edit.massPerLength);
            d_failureTemp.d_fld.setValue(edit.failureTemp);
            d_diameter.d_fld.setValue(edit.diameter);
            d_jacketThickness.d_fld.setValue(edit.jacketThickness);
        }
    }
}
