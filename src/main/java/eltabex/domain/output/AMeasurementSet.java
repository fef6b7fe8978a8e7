package eltabex.domain.output;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import eltabex.PyroMod;
import eltabex.domain.APyroObject;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityReplacer;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.quantity.VelocitySign;

import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/** The base class for defining a set of measurements
 *
 */
public abstract class AMeasurementSet extends APyroObject implements IDirectDependent{
    static final long serialVersionUID = 1;
    private final Set<IQuantity> d_measurements;
    private VelocitySign d_velocitySign;

    /** Creates a measurement set holding the given quantities.
     *
     * @param quantitys
     */
    public AMeasurementSet(IQuantity ... quantitys) {
        // A LinkedHashSet keeps quantities in insertion order and drops duplicates. It must exist
        // before setQuantities runs, because that call clears and refills it.
        d_measurements = new LinkedHashSet<>();
        setQuantities(quantitys);

        d_velocitySign = VelocitySign.ALWAYS_POSITIVE;
    }

    /**
     * @return the d_velocitySign
     */
    public VelocitySign getVelocitySign() {
        return d_velocitySign;
    }

    /**
     * @param velocitySign the d_velocitySign to set
     */
    public void setVelocitySign(VelocitySign velocitySign) {
        d_velocitySign = velocitySign;
        changedEvt();
    }

    /**
     * A stream without a stored velocity sign leaves the field null after defaultReadObject, so it
     * falls back to ALWAYS_POSITIVE.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        if(d_velocitySign == null)
            d_velocitySign = VelocitySign.ALWAYS_POSITIVE;
    }

    /** Quantities in this class support this output type */
    public abstract int getOutputType();

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof AMeasurementSet))
            return false;

        // Only the quantity sets are compared. Velocity sign and the concrete subclass play no
        // part in equality.
        return ((AMeasurementSet)obj).d_measurements.equals(d_measurements);
    }

    /** Replaces the specified measurement list with the target list.
     *
     * Fires a changed event
     */
    public void setQuantities(IQuantity ... quantitys){
        setQuantities(Arrays.asList(quantitys));
    }

    /** Replaces the specified measurement list with the target list. Fires a changed event */
    public void setQuantities(Collection<IQuantity> quantitys){
        // Clearing first makes the given collection replace the old contents entirely. Duplicates
        // in it collapse to one entry.
        d_measurements.clear();
        d_measurements.addAll(quantitys);
        changedEvt();
    }
    /** Returns an unmodifiable view of the Quantitys associated with this object
     */
    public Set<IQuantity> getQuantities(){
        return Collections.unmodifiableSet(d_measurements);
    }

    /** Returns false if this object can not currently be included in
     * an input file.
     */
    @Override
    public boolean isEnabled() {
        // A set with no quantities reports itself as not enabled.
        return !d_measurements.isEmpty();
    }
    /** Marks dependencies */
    @Override
    public void takeDepSnapshot(DepList deps) {
        // Quantities are linked weakly here, while AMsrStat and Isosurface link theirs strongly.
        QuantityUtil.takeDepSnapshot(deps, DLink.WEAK, d_measurements);
    }
    @Override
    public <T extends IPyroObject> void removeInvalidReplacements(T ref, Set<T> objs) {
        new QuantReplacer().removeInvalidReplacements(ref, objs, d_measurements);
    }
    @Override
    public Task taskReplaceDep(IPyroObject ref, IPyroObject newref) {
        return new QuantReplacer().taskReplaceDep(ref, newref, d_measurements);
    }
    @Override
    public Task taskUpdateDep(IPyroObject ref, Collection<Object> extraInfo) {
        return EmptyTask.INSTANCE;
    }
    private class QuantReplacer extends QuantityReplacer{
        public QuantReplacer(){
            super((PyroMod)getDomain());
        }
        @Override
        protected boolean canReplaceQuant(IQuantity oldref, IQuantity newref) {
            // A replacement is accepted only if the new quantity supports the subclass's output
            // type.
            return QuantityUtil.canOutputAll(newref.get(), getOutputType());
        }

        @Override
        protected Task taskReplaceQuant(final IQuantity oldMsr, final IQuantity newMsr) {
            return new AUndoableTask(){
                // temporary state for undo()
                boolean d_added;

                @Override
                public void undo() {
                    // d_added is true only if run actually inserted newMsr. If newMsr was already
                    // in the set, undo leaves it there.
                    if(d_added)
                        d_measurements.remove(newMsr);

                    // oldMsr goes back at the end of the insertion order, not at its former
                    // position.
                    d_measurements.add(oldMsr);
                    changedEvt();
                }
                @Override
                public void run() {
                    d_measurements.remove(oldMsr);
                    // A null newMsr means the old quantity is just removed.
                    if(newMsr != null)
                        d_added = d_measurements.add(newMsr);
                    changedEvt();
                }
            };
        }
    }
}
