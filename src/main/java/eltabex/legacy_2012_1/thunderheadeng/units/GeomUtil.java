package eltabex.legacy_2012_1.thunderheadeng.units;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/** Geometry on values with units. */
public class GeomUtil {
	private GeomUtil() {
	}

	/** @return the point transformed by the matrix, which works in the point's unit. */
	public static UnitPoint3D xform(Matrix4d m, UnitPoint3D p) {
		Point3d v = p.getValue(p.getUnit());
		m.transform(v);
		return new UnitPoint3D(v, p.getUnit());
	}
}
