package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.Objects;

import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.domain.rasterization.IFDSFragGenerator;
import eltabex.legacy_2006_2.events.FDSObjectDomainEvent;
import eltabex.legacy_2006_2.geom.Geometry;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;

/** A face of a geometry object, with its material. */
public abstract class AbstractFace implements IFace, Serializable, Cloneable {
	static final long serialVersionUID = 1L;

	private Material d_material;

	protected AbstractFace(Material material) {
		d_material = material;
	}

	public abstract String getName();

	/** @return the corners of the face, or null if it is given by its object's geometry. */
	public abstract UnitPoint3D[] getVerts();

	/** Adds the face's primitives to geom. */
	public abstract void getGeometry(Geometry geom);

	/** @return how the face is written as grid-aligned pieces, or null if it is written as it is. */
	public abstract IFDSFragGenerator getFDSFragGenerator();

	@Override
	public Material getMaterial() {
		return d_material;
	}

	public void setMaterial(Material material) {
		d_material = material;
		FDSObject o = getAttachedObj();
		ADomainObject.fireDomainEvent(o, new FDSObjectDomainEvent(o, FDSObjectDomainEvent.MATERIAL));
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && Objects.equals(((AbstractFace) o).d_material, d_material);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(d_material);
	}
}
