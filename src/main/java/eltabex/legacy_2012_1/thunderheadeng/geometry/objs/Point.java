/*
 * Wraps one location as a primitive; transforming builds a new Point, and equality and hashing
 * follow the location's coordinates.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** A point primitive. */
public class Point extends APrimitive {
	static final long serialVersionUID = 1L;

	public final Point3d loc;

	public Point(Point3d loc) {
		this.loc = loc;
	}

	@Override
	Point3d[] points() {
		return new Point3d[] { loc };
	}

	@Override
	int type() {
		return 4;
	}

	@Override
	APrimitive xf(Matrix4d m) {
		return new Point(xf(m, loc));
	}

	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.Point(loc);
	}

	@Override
	public boolean equals(Object o) {
		// The check uses instanceof, so a Point subclass with the same location also counts as
		// equal.
		return o instanceof Point && ((Point) o).loc.equals(loc);
	}

	@Override
	public int hashCode() {
		return loc.hashCode();
	}
}
