/*
 * Describes an isosurface output: one quantity, a list of contour values and a velocity sign, and
 * each setter fires a changed event. As a direct dependent, it records a strong link to its
 * quantity. When that quantity is replaced, it accepts only a replacement with the same unit type
 * that can be output as an isosurface, and applies it through an undoable task that calls
 * setQuantity. Deserialization supplies a default velocity sign when none was stored.
 */
package eltabex.domain.output;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.APyroObject;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityOutput;
import eltabex.domain.quantity.QuantityReplacer;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.quantity.VelocitySign;
import eltabex.domain.tasks.AReplaceRefTask;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

public class Isosurface extends APyroObject implements IDirectDependent {
    
    private static final long serialVersionUID = 1L;
    
    private IQuantity d_measurement;
    private List<UnitDouble> d_contours;
    private VelocitySign d_velocitySign;
    
    public Isosurface(IQuantity msr, UnitDouble ... contents) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so adding or removing
        // contours on it throws.
        this(msr, Arrays.asList(contents));
    }
    public Isosurface(IQuantity msr, List<UnitDouble> contents) {        
        d_measurement = msr;
        // Stores the caller's list itself rather than a copy, so later changes the caller makes to
        // it show up here without a changed event.
        d_contours = contents;        
        d_velocitySign = VelocitySign.ALWAYS_POSITIVE;
    }    
    public void setQuantity(IQuantity msr) {
        d_measurement = msr;
        changedEvt();
    }
    public IQuantity getQuantity() {
        return d_measurement;
    }
    public void setContours(List<UnitDouble> contours) {
        d_contours = contours;
        changedEvt();
    }
    public List<UnitDouble> getContours(){
        // Returns the stored list directly; changing it bypasses changedEvt.
        return d_contours;
    }
    /**
     * @return the velocitySign
     */
    public VelocitySign getVelocitySign() {
        return d_velocitySign;
    }
    /**
     * @param velocitySign the velocitySign to set
     */
    public void setVelocitySign(VelocitySign velocitySign) {
        d_velocitySign = velocitySign;
        changedEvt();
    }    
    @Override
    public boolean equals(Object obj){
        if(obj == this)
            return true;
        if(!(obj instanceof Isosurface))
            return false;

        Isosurface na = (Isosurface)obj;

        // Contour order matters because List.equals compares element by element, so the same
        // values in a different order are not equal.
        return d_measurement.equals(na.d_measurement) && d_contours.equals(na.d_contours)
                && theUtil.equal(d_velocitySign, na.d_velocitySign);
    }
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // A stream with no stored sign leaves this field null, so it falls back to
        // ALWAYS_POSITIVE, the same default the constructor uses.
        if (d_velocitySign == null)
            d_velocitySign = VelocitySign.ALWAYS_POSITIVE;
    }
    ///////////////////////
    // DIRECT DEPENDENT IMPLEMENTATION ///////////
    ////////////////////////////

    @Override
    public void takeDepSnapshot(DepList deps) {
        // Uses a STRONG link, unlike the WEAK links that measurement sets use for their
        // quantities.
        QuantityUtil.takeDepSnapshot(deps, DLink.STRONG, getQuantity());
    }

    @Override
    public <T extends IPyroObject> void removeInvalidReplacements(T ref, Set<T> objs) {
        new QuantReplacer().removeInvalidReplacements(ref, objs, getQuantity());
    }

    @Override
    public Task taskReplaceDep(IPyroObject ref, IPyroObject newref) {
        return new QuantReplacer().taskReplaceDep(ref, newref, getQuantity());
    }

    @Override
    public Task taskUpdateDep(IPyroObject ref, Collection<Object> extra) {
        // Dependency updates need no work here because only the quantity reference is held.
        return EmptyTask.INSTANCE;
    }
    private class QuantReplacer extends QuantityReplacer {
        public QuantReplacer() {
            super((PyroMod)getDomain());
        }
        @Override
        protected boolean canReplaceQuant(IQuantity oldref, IQuantity newref) {
            // The unit types must match so the stored contour values stay meaningful for the new
            // quantity. The new quantity must also support the ISOSURFACE output.
            return oldref.get().unitType == newref.get().unitType &&
                    QuantityUtil.canOutputAll(newref.get(), QuantityOutput.ISOSURFACE);
        }
        @Override
        protected Task taskReplaceQuant(IQuantity oldref, final IQuantity newref) {
            assert(newref != null);
            // AReplaceRefTask keeps both the old and the new reference for undo. Routing set
            // through setQuantity makes both run and undo fire a changed event.
            return new AReplaceRefTask<IQuantity>(oldref, newref) {
                @Override
                protected void set(IQuantity newref) {
                    setQuantity(newref);
                };
            };
        }
    }
}
