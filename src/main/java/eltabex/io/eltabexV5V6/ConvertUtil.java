/*
 * Converts legacy unit-bearing values into their current equivalents by copying raw numbers, units
 * and fields into new objects, with each overload named c returning null for null input. The
 * collection and array overloads run every element through the single-value c, so element order
 * and nulls follow that method. The reporting overload also checks the unit against an expected
 * storage unit type and, on a mismatch, keeps the number but swaps in the SI unit, adding a
 * warning to the report when the value is non-zero.
 */
package eltabex.io.eltabexV5V6;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import eltabex.Intl;
import eltabex.unitsystem.SIUS;

import thunderheadeng.geometry.objs.BGImageXform;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitLineSeg3D;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Global;
import thunderheadeng.util.Warning;
import thunderheadeng.util.WarningReport;

/**
 * This is a utility class that can convert between some commonly used classes
 * from the legacy Thunderhead package and the current Thunderhead package.
 * 
 */
public class ConvertUtil {
    public static UnitDouble c(WarningReport<? super Warning> report, String warningMsgTitle, int storageUnitType, eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble unitDbl) {
        if (unitDbl == null) {
            return null;
        }
        UnitDouble newUnitDbl = c(unitDbl);
    
        // On an incompatible unit the number is not converted, only relabelled: a raw value of 5
        // becomes 5 in the SI unit of storageUnitType, and the legacy unit is dropped.
        if (!UnitDouble.areCompatible(SIUS.unit(storageUnitType), unitDbl.getUnit())) {
            UnitDouble newUnitDblSU = SIUS.newud(unitDbl.getValueNoUnit(), storageUnitType);

            /* This issue might pop up a lot, if we decide to make a large number of changes to our
             * units - but only show the warning message for values that were non-zero
             */
            if (newUnitDbl.getValueNoUnit() != 0) {
                String msg = String.format(Intl.intl("%1$s stored in wrong unit type."), warningMsgTitle);
                String longMsg = String.format(Intl.intl("Value changed from \"%1$s\" to \"%2$s.\""), Global.format(newUnitDbl), Global.format(newUnitDblSU));
                report.addWarning(new Warning(msg, longMsg));
            }
            // A zero value still takes the SI unit, just without a warning, so report is only
            // touched for non-zero mismatches.
            return newUnitDblSU;
        }
        return newUnitDbl;
    }

    public static UnitDouble c(eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble unitDbl) {
        if (unitDbl == null) {
            return null;
        }
        // Copies the raw number with its unit unchanged, so no unit conversion or compatibility
        // check happens here.
        return new UnitDouble(unitDbl.getValueNoUnit(), unitDbl.getUnit());
     }
        
     public static UnitPoint3D c(eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D unitDbl) {
        if (unitDbl == null) {
            return null;
        }
        return unitDbl.fromLegacy(null); // just use same unit
     }
    
    public static SortedSet<UnitDouble> c(SortedSet<eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble> unitDblSet) {
        if (unitDblSet == null) {
            return null;
        }
        // TreeSet orders by UnitDouble's natural ordering, so inputs that compare equal collapse
        // into one element and the result can be smaller than the input.
        return convert(new TreeSet<UnitDouble>(), unitDblSet);
    }

    public static List<UnitDouble> c(Collection<eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble> unitDblSet) {
        if (unitDblSet == null) {
            return null;
        }
        // Presized to the input; keeps iteration order and duplicates, and a null element becomes
        // a null entry.
        return convert(new ArrayList<UnitDouble>(unitDblSet.size()), unitDblSet);
    }

    /**
     * Fills and returns the caller's collection, so the caller picks set or list behaviour; inSet
     * must not be null.
     */
    public static <T extends Collection<UnitDouble>> T convert(T unitDblSet, Collection<eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble> inSet) {
        for (eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble u : inSet) {
            unitDblSet.add(c(u));
        }
        return unitDblSet;
    }

    public static UnitDouble[] c(eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble[] unitDblArray) {
        if (unitDblArray == null) {
            return null;
        }
        // Same length as the input, and a null slot stays null through c.
        UnitDouble[] uDblArray = new UnitDouble[unitDblArray.length];
        for (int i = 0; i < unitDblArray.length; i++) {
            uDblArray[i] = c(unitDblArray[i]);
        }
        return uDblArray;
    }

    public static UnitAABox c(eltabex.legacy_2012_1.thunderheadeng.units.UnitAABox unitDbl) {
        if (unitDbl == null) {
            return null;
        }
        // Field-by-field copy that keeps the legacy unit.
        return new thunderheadeng.units.UnitAABox(unitDbl.minx, unitDbl.miny, unitDbl.minz, unitDbl.maxx, unitDbl.maxy,
                unitDbl.maxz, unitDbl.unit);
    }

    public static BGImageXform c(eltabex.legacy_2012_1.thunderheadeng.geometry.objs.BGImageXform objs) {
        if (objs == null) {
            return null;
        }
        return new BGImageXform(objs.anchorImage, objs.anchorModel, objs.aImage, objs.bImage, objs.distABModel, objs.abAngle);
    }

    public static UnitLineSeg3D c(eltabex.legacy_2012_1.thunderheadeng.units.UnitLineSeg3D ulSeg) {
        if (ulSeg == null) {
            return null;
        }
        return new thunderheadeng.units.UnitLineSeg3D(
                ulSeg.p1x, ulSeg.p1y, ulSeg.p1z, ulSeg.p2x, ulSeg.p2y, ulSeg.p2z, ulSeg.unit);
    }
}
