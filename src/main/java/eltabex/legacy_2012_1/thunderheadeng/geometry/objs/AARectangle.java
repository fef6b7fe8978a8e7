/*
 * An axis-aligned rectangle stored both as its plane and extents and, through the superclass, as
 * the corner loop the current library's rectangle gives for the same values. Aligned transforms
 * rebuild it from two transformed corners with construct; other transforms fall back to Polygon's.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/**
 * An axis-aligned rectangle in the plane {@code axis d_plane (0 x, 1 y, 2 z) = d_planeVal}, spanning (d_minx, d_miny)
 * to (d_maxx, d_maxy) in the plane's other two coordinates, in axis order.
 */
public class AARectangle extends Polygon {
	static final long serialVersionUID = 1L;

	public final byte d_plane;
	public final double d_planeVal, d_minx, d_miny, d_maxx, d_maxy;

	public AARectangle(byte plane, double planeVal, double minx, double miny, double maxx, double maxy) {
		super(corners(plane, planeVal, minx, miny, maxx, maxy));
		d_plane = plane;
		d_planeVal = planeVal;
		d_minx = minx;
		d_miny = miny;
		d_maxx = maxx;
		d_maxy = maxy;
	}

	/**
	 * Builds a current-library rectangle only to copy the points of its outer loop.
	 */
	private static Point3d[] corners(byte plane, double pv, double minx, double miny, double maxx, double maxy) {
		thunderheadeng.geometry.objs.AARectangle r = new thunderheadeng.geometry.objs.AARectangle(plane, pv, minx, miny,
				maxx, maxy);
		Point3d[] c = new Point3d[r.getNumPoints(0)];
		for (int i = 0; i < c.length; i++)
			c[i] = r.getPoint(0, i);
		return c;
	}

	/** @return the rectangle spanned by two opposite corners; its plane is the axis along which they differ least. */
	public static AARectangle construct(Point3d a, Point3d b) {
		double[] lo = { Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z) };
		double[] hi = { Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z) };
		int plane = 0;
		// Ties keep the lower axis, since only a strictly smaller span replaces plane.
		for (int i = 1; i < 3; i++)
			if (hi[i] - lo[i] < hi[plane] - lo[plane])
				plane = i;
		// u and v are the two other axes in order: plane 0 gives 1 and 2, plane 1 gives 0 and 2,
		// plane 2 gives 0 and 1; for a = (0,0,5) and b = (4,3,5) the spans are 4, 3 and 0, so
		// plane 2 at value 5, with extents (0,0) to (4,3).
		int u = plane == 0 ? 1 : 0, v = plane == 2 ? 1 : 2;
		return new AARectangle((byte) plane, lo[plane], lo[u], lo[v], hi[u], hi[v]);
	}

	@Override
	public IDOF getDOF() {
		return IDOF.ALIGNED;
	}

	@Override
	public IGeom transform(Matrix4d m, XformOp op) {
		if (!isAxisAligned(m))
			return super.transform(m, op);
		// Points 0 and 2 of the transformed outer loop are passed as the opposite corners.
		Point3d[] c = xf(m, loops[0]);
		return construct(c[0], c[2]);
	}

	@Override
	public thunderheadeng.geometry.objs.AARectangle fromLegacy(LegacyDictionary_2012_1 dict) {
		return new thunderheadeng.geometry.objs.AARectangle(d_plane, d_planeVal, d_minx, d_miny, d_maxx, d_maxy);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AARectangle))
			return false;
		AARectangle r = (AARectangle) o;
		return r.d_plane == d_plane && r.d_planeVal == d_planeVal && r.d_minx == d_minx && r.d_miny == d_miny
				&& r.d_maxx == d_maxx && r.d_maxy == d_maxy;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(d_plane + 3 * d_planeVal + 5 * d_minx + 7 * d_miny + 11 * d_maxx + 13 * d_maxy);
	}
}
