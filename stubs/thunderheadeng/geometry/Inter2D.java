// Stand-in for the vendor library class thunderheadeng.geometry.Inter2D (not available): written from its callers.
package thunderheadeng.geometry;

import javax.vecmath.Point2d;

/** 2D proximity helpers. */
public final class Inter2D {
	private Inter2D() {
	}

	/** @return the point of segment a-b nearest to p */
	public static Point2d nearestToLineSeg(Point2d p, Point2d a, Point2d b) {
		double dx = b.x - a.x, dy = b.y - a.y, l2 = dx * dx + dy * dy;
		double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / l2));
		return new Point2d(a.x + t * dx, a.y + t * dy);
	}
}
