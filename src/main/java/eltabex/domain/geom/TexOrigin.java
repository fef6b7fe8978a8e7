package eltabex.domain.geom;

import java.io.Serializable;

import javax.vecmath.Point3d;

import eltabex.geom.Geometry;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitPoint3D;

/**
 * Immutable origin of an object's texture coordinates: a point in the model, or an offset from the low corner of the
 * object's bounds (so the texture moves with the object).
 */
public class TexOrigin implements Serializable {
	static final long serialVersionUID = 1L;

	/** The model origin. */
	public static final TexOrigin DEF_WORLD = new TexOrigin(Geometry.UP3D_ZERO, false);

	private final UnitPoint3D d_local;
	private final boolean d_relativeToObj;

	/**
	 * @param relativeToObj
	 *            true if local is an offset from the low corner of the object's bounds.
	 */
	public TexOrigin(UnitPoint3D local, Boolean relativeToObj) {
		d_local = local;
		d_relativeToObj = relativeToObj;
	}

	/** @return the point as given: in the model, or relative to the object. */
	public UnitPoint3D getLocal() {
		return d_local;
	}

	public boolean isRelativeToObj() {
		return d_relativeToObj;
	}

	/** @return the origin in the model for an object with the given geometry. */
	public UnitPoint3D getWorld(IGeom geom) {
		if (!d_relativeToObj)
			return d_local;
		AABox bounds = geom.getBoundingBox(new AABox());
		Point3d p = d_local.getValue(Geometry.LU);
		if (!bounds.isEmpty())
			p.add(bounds.getMin());
		return new UnitPoint3D(p, Geometry.LU);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TexOrigin && d_relativeToObj == ((TexOrigin) o).d_relativeToObj
				&& d_local.equals(((TexOrigin) o).d_local);
	}

	@Override
	public int hashCode() {
		return d_local.hashCode() * 2 + (d_relativeToObj ? 1 : 0);
	}
}
