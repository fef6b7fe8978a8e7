/*
 * Holds a segment between two endpoints; transforming builds a new segment from the transformed
 * endpoints, and fromLegacy hands both endpoint references to the current library's segment.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/** A straight segment curve. */
public class LineSeg extends APrimitive implements ICurve {
	static final long serialVersionUID = 1L;

	public final Point3d p1, p2;

	public LineSeg(Point3d p1, Point3d p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	@Override
	Point3d[] points() {
		return new Point3d[] { p1, p2 };
	}

	@Override
	int type() {
		return 2;
	}

	@Override
	APrimitive xf(Matrix4d m) {
		// Returns a new segment, because the endpoint fields are final and this object keeps its
		// old coordinates.
		return new LineSeg(xf(m, p1), xf(m, p2));
	}

	@Override
	public thunderheadeng.geometry.objs.LineSeg fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.LineSeg(p1, p2);
	}
}
