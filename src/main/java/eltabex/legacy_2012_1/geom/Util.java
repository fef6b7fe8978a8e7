package eltabex.legacy_2012_1.geom;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

/** Unit helpers for geometry. */
public final class Util {
	private Util() {
	}

	/** @return the points in the given unit. */
	public static Point3d[] convertArray(Unit unit, UnitPoint3D... pts) {
		Point3d[] r = new Point3d[pts.length];
		for (int i = 0; i < pts.length; i++)
			r[i] = pts[i].getValue(unit);
		return r;
	}
}
