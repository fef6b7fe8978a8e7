/*
 * Holds a named profile record: one quantity measured at a point, with an index-of-reference code.
 * Each setter compares the new value with the current one and fires a change event only on an
 * actual change. Through IDirectDependent, the record registers a strong dependency on its
 * quantity. When that quantity is replaced elsewhere in the model, a QuantReplacer builds a task
 * that applies the new quantity through setQuantity.
 */
package eltabex.domain.output;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.QuantityReplacer;
import eltabex.domain.quantity.QuantityUtil;
import eltabex.domain.tasks.AReplaceRefTask;

import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;

/**
 * Represents a profile output record measuring a quantity at a point
 */
public class ProfRec extends NamedPyroObject implements Serializable, Cloneable, IDirectDependent {
	static final long serialVersionUID = 1;
	
	public static final int IOR_X = 1;
	public static final int IOR_X_NEG = -1;
	public static final int IOR_Y = 2;
	public static final int IOR_Y_NEG = -2;
	public static final int IOR_Z = 3;
	public static final int IOR_Z_NEG = -3;
	
	/**
	 * Index of Reference (IOR): -3 or 3 for Z, -2 or 2 for Y and -1 or 1 for X
	 */
	private int d_ior;
	private IQuantity d_q;
	private UnitPoint3D d_pt;

	public ProfRec(String a_name, int a_ior, IQuantity a_q, UnitPoint3D a_pt) {
		super(a_name);

		d_ior = a_ior;
		d_q = a_q;
		d_pt = a_pt;
	}

	public ProfRec(ProfRec a_rec)
	{
		// Only the name goes to the base class, and the three fields copy references, so a clone
		// shares its quantity and point objects with the source.
		super(a_rec.getName());

		d_ior = a_rec.d_ior;
		d_q = a_rec.d_q;
		d_pt = a_rec.d_pt;
	}
	
	public Object clone() {
		return new ProfRec(this);
	}
	
	public boolean equals(Object a_o)
	{
		if (a_o == this) {
			return true;
		} else if (!(a_o instanceof ProfRec)) {
			return false;
		} else {
			ProfRec r = (ProfRec)a_o;
			// Also requires base-class equality, and assumes d_q and d_pt are non-null.
			return super.equals(a_o) && d_ior == r.d_ior && d_q.equals(r.d_q) &&
			d_pt.equals(r.d_pt);
		}
	}
	
	/**
	 * Index of reference
	 */
	public int getIOR() {
		return d_ior;
	}
	
	public IQuantity getQuantity() {
		return d_q;
	}
	
	public UnitPoint3D getPoint() {
		return d_pt;
	}
	
	public void setIOR(int a_ior) {
		if (d_ior == a_ior) {
			return;
		}
		d_ior = a_ior;
		changedEvt();
	}
	
	public void setQuantity(IQuantity a_q) {
		// Assumes d_q is non-null; setting an equal quantity fires no event.
		if (d_q.equals(a_q)) {
			return;
		}
		d_q = a_q;
		changedEvt();
	}
	
	public void setPoint(UnitPoint3D a_pt) {
		// Both points are read in the current point's unit, so the same position given in another
		// unit counts as unchanged. Otherwise the new point is stored exactly as given, unit
		// included.
		Unit unit = d_pt.getUnit();
		if (d_pt.getValue(unit).equals(a_pt.getValue(unit))) {
			return;
		}
		d_pt = a_pt;
		changedEvt();
	}
	
    //--------------------------------------------------------------------------------//
    // IPyroObject and IDirectDependent interface support
    
	public void takeDepSnapshot(DepList a_up)
    {
        // Registers the measured quantity as a strong upstream dependency.
        QuantityUtil.takeDepSnapshot(a_up, DLink.STRONG,  getQuantity());
    }
    
    public <T extends IPyroObject> void removeInvalidReplacements(T a_ref, Set<T> a_set)
    {
        // A new replacer is made for each call, bound to the record's domain at that moment.
        QuantReplacer qr = new QuantReplacer();
        qr.removeInvalidReplacements(a_ref, a_set, getQuantity());
    }
    
    public Task taskReplaceDep(IPyroObject a_toReplace, IPyroObject a_newObj)
    {
        QuantReplacer qr = new QuantReplacer();
        return qr.taskReplaceDep(a_toReplace, a_newObj, getQuantity());
    }
    
    public Task taskUpdateDep(IPyroObject a_newObj, Collection<Object> a_data)
    {
        // Dependency updates need no work for a profile, so the shared empty task is returned.
        return EmptyTask.INSTANCE;
    }      
    
    private class QuantReplacer extends QuantityReplacer {
        public QuantReplacer() {
            super((PyroMod)getDomain());
        }
        
        protected Task taskReplaceQuant(IQuantity a_toReplace, IQuantity a_newQuant)
        {
            assert a_newQuant != null;
            
            // The task's set override writes through setQuantity, so applying it goes through the
            // same equality check and change event.
            return new AReplaceRefTask<IQuantity>(a_toReplace, a_newQuant) {
                protected void set(IQuantity a_val) {
                    setQuantity(a_val);
                }
            };
        }
    }
}
