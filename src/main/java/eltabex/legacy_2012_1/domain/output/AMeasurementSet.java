/*
 * Holds an ordered, duplicate-free set of output quantities plus a velocity sign setting, and
 * fires a change event whenever either changes. Subclasses supply an output type, which the inner
 * replacer uses to decide which quantities may take the place of one being replaced. A replacement
 * runs as an undoable task that edits the set in place.
 */
package eltabex.legacy_2012_1.domain.output;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import eltabex.legacy_2012_1.domain.APyroObject;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.QuantityReplacer;
import eltabex.legacy_2012_1.domain.quantity.QuantityUtil;
import eltabex.legacy_2012_1.domain.quantity.VelocitySign;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

/**
 * Base class for specific types of measurement sets.
 */
public abstract class AMeasurementSet extends APyroObject implements IDirectDependent {
    static final long serialVersionUID = 1L;
    
    /**
     * LinkedHashSet keeps the order in which quantities were added and drops duplicates.
     */
    private final Set<IQuantity> d_measurements = new LinkedHashSet<IQuantity>();
    private VelocitySign d_velocitySign;
    
	public AMeasurementSet(IQuantity... initmsrls) {
		setQuantities(initmsrls);
		d_velocitySign = VelocitySign.ALWAYS_POSITIVE;
	}
	
	public VelocitySign getVelocitySign() {
		return d_velocitySign;
	}
	
	public void setVelocitySign(VelocitySign vs) {
		d_velocitySign = vs;
		changedEvt();
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Streams without a stored velocity sign get the same default the constructor sets.
		if (d_velocitySign == null) {
			d_velocitySign = VelocitySign.ALWAYS_POSITIVE;
		}
	}
    
    public abstract int getOutputType();

    @Override
	public boolean equals(Object obj) {
		// Two sets are equal only if they are of exactly the same class and hold the same
		// quantities; the velocity sign is not compared.
		if (obj == null || obj.getClass() != getClass()) return false;
		AMeasurementSet os = (AMeasurementSet) obj;		
		return os.d_measurements.equals(d_measurements);
	}
	
	public void setQuantities(IQuantity... initmsrls) {
		setQuantities(Arrays.asList(initmsrls));
	}
	
	public void setQuantities(Collection<IQuantity> initmsrl) {		
		d_measurements.clear();
		d_measurements.addAll(initmsrl);
		changedEvt();
	}
	
	public Set<IQuantity> getQuantities() {
		// Read-only view; changes go through setQuantities so that a change event fires.
		return Collections.unmodifiableSet(d_measurements);
	}
	
	public boolean isEnabled() {
		// An empty set counts as disabled.
		return !d_measurements.isEmpty();
	}
	
    public void takeDepSnapshot(DepList dl) {
        QuantityUtil.takeDepSnapshot(dl, DLink.WEAK, d_measurements);
    }
    
    public <T extends IPyroObject> void removeInvalidReplacements(T oldref,	Set<T> canReplaceWithThese) {
        QuantityReplacer qr = new QuantReplacer();
        qr.removeInvalidReplacements(oldref, canReplaceWithThese, d_measurements);
    }
    
    public Task taskReplaceDep(IPyroObject oldref, IPyroObject ref) {
        QuantityReplacer qr = new QuantReplacer();
        return qr.taskReplaceDep(oldref, ref, d_measurements);        
    }

    private class QuantReplacer extends QuantityReplacer {
    	public QuantReplacer() {
    		super(getDomain());
    	}
    	
        protected boolean canReplaceQuant(IQuantity oldmsr, IQuantity newmsr) {        	
			// A new quantity is accepted only if it can be output for this set's output type.
			return QuantityUtil.canOutputAll(newmsr.get(), getOutputType());
        }

		protected Task taskReplaceQuant(final IQuantity oldmsr,
                                        final IQuantity newmsr) {
            return new AUndoableTask() {
                boolean d_added;
                
                public void undo() {
                    // Example: replacing A with B in {A, B} leaves {B}; undo then keeps B, since
                    // run did not add it, and re-adds A after it, giving {B, A}.
                    if (d_added)
                        d_measurements.remove(newmsr);
                    d_measurements.add(oldmsr);
                    
                    changedEvt();
                }
                
                public void run() {
                    d_measurements.remove(oldmsr);
                    // d_added records whether the new quantity was really added; it stays false
                    // when it was already in the set, and a null replacement only removes the old
                    // one.
                    if (newmsr != null)
                        d_added = d_measurements.add(newmsr);
                    changedEvt();
                }                
            };
        }
    }

    public boolean isMixFracOnly() {
    	for (IQuantity m: d_measurements) {
    		// True as soon as any one quantity has mixFracOnly set.
    		if (m.get().mixFracOnly) {
    			return true;
    		}
    	}
    	return false;
    }
}
