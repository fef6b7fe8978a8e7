/*
 * Holds one value that may be a unit-bearing constant, a ramp or the shared default marker, and
 * classifies it by the runtime class of val. Instances come only from the static factories. The
 * serialization hooks map deserialized defaults back onto the shared marker so identity checks
 * keep working.
 */
package eltabex.domain.variant;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.jscience.physics.units.Unit;

import eltabex.domain.ramp.Ramp;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

public class Variant implements Serializable, Cloneable {
    static final long serialVersionUID = 1;
    
    public static enum Type {
        DEFAULT,
        CONSTANT,
        RAMP
    }

    public static final Variant DEFAULT = new Variant(DefObj.INSTANCE);
    
    public final Object val;
    private Variant(Object val) {
        this.val = val;
    }
    
    @Override public boolean equals(Object o) {
        if (!(o instanceof Variant)) return false;
        Variant other = (Variant)o;
        return theUtil.equal(this.val, other.val);
    }
    @Override public int hashCode() {
        return 2508582 + theUtil.hashCode(val.hashCode());
    }
    
    /**
     * A deserialized Variant whose val is null is replaced by the shared DEFAULT.
     */
    private Object readResolve() throws ObjectStreamException {
        return val==null ? DEFAULT : this;
    }
    
    /**
     * Ramps are copied so the clone can be edited on its own; constants and the default are shared
     * by returning this.
     */
    @Override public Variant clone() {
        if (val instanceof Ramp) return new Variant( ((Ramp)val).clone() );
        return this;
    }
    
    public boolean isConstant() { return val instanceof UnitDouble; }
    public boolean isRamp() { return val instanceof Ramp; }
    public boolean isDefault() { return val == DefObj.INSTANCE; }
    
    /**
     * Any val that is neither a UnitDouble nor a Ramp reports DEFAULT.
     */
    public Type getType() {
        if (isConstant()) return Type.CONSTANT;
        if (isRamp()) return Type.RAMP;
        return Type.DEFAULT;
    }
    
    public static Variant constant(UnitDouble val) { return new Variant(val); }
    public static Variant constant(double val, Unit u) { return constant(new UnitDouble(val, u)); }
    public static Variant ramp(Ramp val) { return new Variant(val); }
    public static Variant def() { return DEFAULT; }
    
    private static class DefObj implements Serializable {
        static final long serialVersionUID = 1;
        
        public static final DefObj INSTANCE = new DefObj();
        
        /**
         * Returning the singleton keeps isDefault's identity comparison true after
         * deserialization.
         */
        private Object readResolve() throws ObjectStreamException {
            return DefObj.INSTANCE;
        }
    }
}
