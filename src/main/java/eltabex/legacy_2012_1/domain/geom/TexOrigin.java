package eltabex.legacy_2012_1.domain.geom;

import java.io.Serializable;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

/** The origin of a texture: a point in the model, or an offset from the low corner of the object's bounds. */
public class TexOrigin implements Serializable, ILegacy_2012_1<eltabex.domain.geom.TexOrigin> {
	static final long serialVersionUID = 1L;

	/** The model origin. */
	public static final TexOrigin DEF_WORLD = new TexOrigin(Geometry.UP3D_ZERO, false);

	private final UnitPoint3D d_local;
	private final boolean d_relativeToObj;

	public TexOrigin(UnitPoint3D local, boolean relativeToObj) {
		d_local = local;
		d_relativeToObj = relativeToObj;
	}

	/** @return the model origin. */
	public static TexOrigin defaultWorld() {
		return DEF_WORLD;
	}

	/** @return the origin in the model for an object with the given geometry. */
	public UnitPoint3D getWorld(IGeom geom) {
		if (!d_relativeToObj)
			return d_local;
		AABox bounds = geom.getBoundingBox(new AABox());
		Point3d p = d_local.getValue(Geometry.LU);
		if (bounds.isValid())
			p.add(bounds.getMin());
		return new UnitPoint3D(p, Geometry.LU);
	}

	@Override
	public eltabex.domain.geom.TexOrigin fromLegacy(LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.geom.TexOrigin(d_local.fromLegacy(dict), d_relativeToObj);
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
