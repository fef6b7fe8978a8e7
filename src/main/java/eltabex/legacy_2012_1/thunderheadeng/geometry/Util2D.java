package eltabex.legacy_2012_1.thunderheadeng.geometry;

import javax.vecmath.Point2d;
import javax.vecmath.Vector2d;

/** Planar vector helpers. */
public final class Util2D {
	private Util2D() {
	}

	/** @return the vector from a to b. */
	public static Vector2d vector(Point2d a, Point2d b) {
		// b minus a: a = (1, 2), b = (4, 6) gives (3, 4).
		return new Vector2d(b.x - a.x, b.y - a.y);
	}
}
