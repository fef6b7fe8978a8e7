/*
 * Describes a constant-valued variant choice. It wraps the given default UnitDouble in a constant
 * Variant once at construction and returns that same instance from every getDefaultValue call,
 * with getType fixed at CONSTANT.
 */
package eltabex.domain.variant;

import thunderheadeng.units.UnitDouble;

public class ConstProfile implements IVarTypeProfile {
    public final String dispName;
    public final int unitType;
    public final Variant defValue;

    public ConstProfile(String dispName, int unitType, UnitDouble defVal) {        
        this.dispName = dispName;
        this.unitType = unitType;
        this.defValue = Variant.constant(defVal);
    }
    
    public Variant.Type getType() { return Variant.Type.CONSTANT; }
    public String getDisplayName() { return dispName; }
    public Variant getDefaultValue() { return defValue; }
}
