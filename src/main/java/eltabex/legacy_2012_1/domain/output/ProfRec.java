/*
 * Holds a named profile record made of an orientation code, a measured quantity and a 3D origin
 * point. Each setter changes one field and fires changedEvt only when the new value differs from
 * the old one. The quantity is the one dependency this record exposes. takeDepSnapshot records it
 * as a strong link. Replacement requests go through an inner QuantityReplacer whose tasks write
 * back through setQuantity, so a replaced quantity raises the same change event as a manual edit.
 */
package eltabex.legacy_2012_1.domain.output;

import java.io.Serializable;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.NamedPyroObject;
import eltabex.legacy_2012_1.domain.dependencies.DLink;
import eltabex.legacy_2012_1.domain.dependencies.DepList;
import eltabex.legacy_2012_1.domain.dependencies.IDirectDependent;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.QuantityReplacer;
import eltabex.legacy_2012_1.domain.quantity.QuantityUtil;
import eltabex.legacy_2012_1.domain.tasks.AReplaceRefTask;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

public class ProfRec extends NamedPyroObject implements Serializable, Cloneable,
		IDirectDependent {

	static final long serialVersionUID = 1L;

	/**
	 * Orientation codes: the magnitude picks the axis (1 X, 2 Y, 3 Z) and the sign picks the
	 * direction, so -2 means the negative Y direction.
	 */
	public static final int IOR_X = 1; // In +X direction
	public static final int IOR_X_NEG = -1;
	public static final int IOR_Y = 2;
	public static final int IOR_Y_NEG = -2;
	public static final int IOR_Z = 3;
	public static final int IOR_Z_NEG = -3;

	private int d_ior;
	private IQuantity d_q;
	private UnitPoint3D d_pt;

	public ProfRec(String name, int ior, IQuantity q, UnitPoint3D origin) {
		super(name);
		d_ior = ior;
		d_q = q;
		d_pt = origin;
	}

	/**
	 * Copies the name and the field references, so the copy shares the same IQuantity and
	 * UnitPoint3D objects as other.
	 */
	public ProfRec(ProfRec other) {
		super(other.getName());
		d_ior = other.d_ior;
		d_q = other.d_q;
		d_pt = other.d_pt;
	}

	@Override
	public Object clone() {
		return new ProfRec(this);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ProfRec))
			return false;

		ProfRec other = (ProfRec) o;
		// Equal only when the inherited comparison matches and the orientation, quantity and point
		// all match as well.
		return super.equals(o) && d_ior == other.d_ior
				&& d_q.equals(other.d_q) && d_pt.equals(other.d_pt);
	}

	@Override
	public boolean isMixFracOnly() {
		return getQuantity().get().mixFracOnly;
	}

	public int getIOR() {
		return d_ior;
	}

	public IQuantity getQuantity() {
		return d_q;
	}

	public UnitPoint3D getPoint() {
		return d_pt;
	}

	public void setIOR(int ior) {
		if (d_ior == ior)
			return;
		d_ior = ior;
		changedEvt();
	}

	public void setQuantity(IQuantity q) {
		if (d_q.equals(q))
			return;
		d_q = q;
		changedEvt();
	}

	public void setPoint(UnitPoint3D origin) {
		Unit unit = d_pt.getUnit();
		// Both points are read in the current point's unit and those values are compared; only a
		// difference replaces d_pt and fires changedEvt.
		if (d_pt.getValue(unit).equals(origin.getValue(unit)))
			return;
		d_pt = origin;
		changedEvt();
	}

	@Override
	public void takeDepSnapshot(DepList deps) {
		QuantityUtil.takeDepSnapshot(deps, DLink.STRONG, getQuantity());
	}

	public <T extends IPyroObject> void removeInvalidReplacements(T replacer,
			Set<T> deps) {
		new QuantReplacer().removeInvalidReplacements(replacer, deps,
				getQuantity());
	}

	public Task taskReplaceDep(IPyroObject replacer, IPyroObject oldDep) {
		return new QuantReplacer().taskReplaceDep(replacer, oldDep,
				getQuantity());
	}

	/**
	 * A new one is created on each call and bound to this record's domain; each replacement task
	 * it builds sets the new quantity through setQuantity.
	 */
	private class QuantReplacer extends QuantityReplacer {

		public QuantReplacer() {
			super(ProfRec.this.getDomain());
		}

		@Override
		protected Task taskReplaceQuant(IQuantity src, IQuantity dst) {
			assert dst != null;
			return new AReplaceRefTask<IQuantity>(src, dst) {
				@Override
				protected void set(IQuantity t) {
					ProfRec.this.setQuantity(t);
				}
			};
		}
	}
}
