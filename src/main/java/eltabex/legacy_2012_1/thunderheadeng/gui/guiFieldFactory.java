/*
 * Static helpers that build guiFormattedFld instances for doubles, integers and values with units,
 * each with its own newly created format object. The variants differ in whether they set an
 * initial value and whether a validator is combined with the format in a
 * guiFormattedFld.Formatter. For unit fields, a single fixed Unit is wrapped in a
 * ConstantUnitType, while an IUnitType argument is passed through as given.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.gui.format.DoubleFormat;
import eltabex.legacy_2012_1.thunderheadeng.gui.format.IntFormat;
import eltabex.legacy_2012_1.thunderheadeng.gui.format.UnitDoubleFormat;
import eltabex.legacy_2012_1.thunderheadeng.units.ConstantUnitType;
import eltabex.legacy_2012_1.thunderheadeng.units.IUnitType;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDoubleVR;
import eltabex.legacy_2012_1.thunderheadeng.util.DoubleVR;
import eltabex.legacy_2012_1.thunderheadeng.util.IntVR;

public class guiFieldFactory {

    public static guiFormattedFld<Double> newDoubleFld(){
        return new guiFormattedFld<Double>(new DoubleFormat());
    }
    public static guiFormattedFld<Double> newDoubleFld(double value){
        return new guiFormattedFld<Double>(new DoubleFormat(), value);
    }
    /**
     * The validator and the format travel together inside a Formatter; the overloads without a
     * validator hand the format straight to the field.
     */
    public static guiFormattedFld<Double> newDoubleFld(DoubleVR validator){
        return new guiFormattedFld<Double>(new guiFormattedFld.Formatter(new DoubleFormat(), validator));
    }
    public static guiFormattedFld<Double> newDoubleFld(double value, DoubleVR validator){
        return new guiFormattedFld<Double>(new guiFormattedFld.Formatter(new DoubleFormat(), validator), value);
    }

    public static guiFormattedFld<Integer> newIntFld(){
        return new guiFormattedFld<Integer>(new IntFormat());
    }
    public static guiFormattedFld<Integer> newIntFld(int value){
        return new guiFormattedFld<Integer>(new IntFormat(), value);
    }
    public static guiFormattedFld<Integer> newIntFld(IntVR validator){
        return new guiFormattedFld<Integer>(new guiFormattedFld.Formatter(new IntFormat(), validator));
    }
    public static guiFormattedFld<Integer> newIntFld(int value, IntVR validator){
        return new guiFormattedFld<Integer>(new guiFormattedFld.Formatter(new IntFormat(), validator), value);
    }

    public static guiFormattedFld<UnitDouble> newUDFld(IUnitType unittype){
        return new guiFormattedFld<UnitDouble>(new UnitDoubleFormat(unittype));
    }
    /**
     * The raw number and the unit form the initial UnitDouble, and the same unit, wrapped as a
     * constant unit type, drives the formatting.
     */
    public static guiFormattedFld<UnitDouble> newUDFld(double value, Unit unit){
        return new guiFormattedFld<UnitDouble>(new UnitDoubleFormat(new ConstantUnitType(unit)), new UnitDouble(value, unit));
    }
    public static guiFormattedFld<UnitDouble> newUDFld(UnitDouble value){
        // The field's unit type is fixed to the unit of the given initial value.
        return new guiFormattedFld<UnitDouble>(new UnitDoubleFormat(new ConstantUnitType(value.getUnit())), value);
    }
    /**
     * Unlike the constant-unit overloads, the unit type here comes from the caller and is not
     * checked against the initial value's unit.
     */
    public static guiFormattedFld<UnitDouble> newUDFld(UnitDouble value, IUnitType unittype){
        return new guiFormattedFld<UnitDouble>(new UnitDoubleFormat(unittype), value);
    }
    public static guiFormattedFld<UnitDouble> newUDFld(Unit unit, DoubleVR validator){
        // A plain double validator is converted with UnitDoubleVR.from using the same unit, so
        // formatting and validation work in one unit.
        return new guiFormattedFld<UnitDouble>(new guiFormattedFld.Formatter(new UnitDoubleFormat(new ConstantUnitType(unit)), UnitDoubleVR.from(validator,unit)));
    }
    public static guiFormattedFld<UnitDouble> newUDFld(IUnitType unittype, UnitDoubleVR validator){
        return new guiFormattedFld<UnitDouble>(new guiFormattedFld.Formatter(new UnitDoubleFormat(unittype), validator));
    }
    public static guiFormattedFld<UnitDouble> newUDFld(double value, DoubleVR validator, Unit unit){
        return new guiFormattedFld<UnitDouble>(new guiFormattedFld.Formatter(new UnitDoubleFormat(new ConstantUnitType(unit)), UnitDoubleVR.from(validator,unit)), new UnitDouble(value, unit));
    }
    public static guiFormattedFld<UnitDouble> newUDFld(UnitDouble value, UnitDoubleVR validator){
        return new guiFormattedFld<UnitDouble>(new guiFormattedFld.Formatter(new UnitDoubleFormat(new ConstantUnitType(value.getUnit())), validator), value);
    }
    public static guiFormattedFld<UnitDouble> newUDFld(UnitDouble value, UnitDoubleVR validator, IUnitType unittype){
        return new guiFormattedFld<UnitDouble>(new guiFormattedFld.Formatter(new UnitDoubleFormat(unittype), validator), value);
    }
}
