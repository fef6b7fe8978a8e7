package eltabex.legacy.v49.domain;

import java.io.ObjectStreamException;
import java.io.Serializable;

import eltabex.domain.ramp.Ramp;

import thunderheadeng.units.UnitDouble;

/** This object represents a generic quantity which can be varied in
 *  some way.  Its generic type is the type that the Variant would
 *  have if it did not vary.
 *  
 *  Strategy: There are two subclasses right now. One is for 'constants', 
 *  quantities that don't vary - they are represented by a Single ValType
 *  object.  The RampVar class is a variant that is defined by a ramp.
 */

public abstract class Variant<ValType> implements Serializable {
    /**
     * Must stay 1 so existing streams of this class can still be read.
     */
    static final long serialVersionUID = 1;

    public ValType val;
    
    public int hashCode() {
        // Throws NullPointerException if val is null.
        return 2508582 + val.hashCode();
    }

    public static class RampVar extends Variant<Ramp> {
        static final long serialVersionUID = 1;
        /**
         * Deserialization replaces this legacy object with the current Variant built from the
         * stored ramp. Readers never get this class back.
         */
        private Object readResolve() throws ObjectStreamException { 
            return eltabex.domain.variant.Variant.ramp(val);
        }
    }
    
    public static class UnitDoubleVar extends Variant<UnitDouble> {
        static final long serialVersionUID = 1;
        private Object readResolve() throws ObjectStreamException { 
            // Same substitution for a constant value.
            return eltabex.domain.variant.Variant.constant(val);
        }
    }
}
