// Stand-in for the vendor library class thunderheadeng.geometry.objs.AARectangle (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/**
 * Axis-aligned rectangle in the plane {@code axis d_plane (0 x, 1 y, 2 z) = d_planeVal}; the in-plane
 * coordinates are (y, z), (x, z) or (x, y). Its normal points along the positive axis.
 */
public class AARectangle extends APolygon {
	static final long serialVersionUID = 1L;

	public final byte d_plane;
	public final double d_planeVal, d_minx, d_miny, d_maxx, d_maxy;

	/** A unit square in the plane z = 0. */
	public AARectangle() {
		this((byte) 2, 0, 0, 0, 1, 1);
	}

	public AARectangle(byte plane, double planeVal, double minx, double miny, double maxx, double maxy) {
		d_plane = plane;
		d_planeVal = planeVal;
		d_minx = minx;
		d_miny = miny;
		d_maxx = maxx;
		d_maxy = maxy;
	}

	private Point3d world(double u, double v) {
		return d_plane == 0 ? new Point3d(d_planeVal, u, v) : d_plane == 1 ? new Point3d(u, d_planeVal, v) : new Point3d(u, v, d_planeVal);
	}

	@Override
	Point3d[] verts() {
		Point3d a = world(d_minx, d_miny), b = world(d_maxx, d_miny), c = world(d_maxx, d_maxy), d = world(d_minx, d_maxy);
		return d_plane == 1 ? new Point3d[] { a, d, c, b } : new Point3d[] { a, b, c, d };
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		return this;
	}

	/** Axis-aligned transforms give a rectangle, others a {@link Quad}. */
	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		int[] map = axisMap(xform);
		Point3d[] v = verts();
		if (map == null)
			return new Quad(xf(xform, v[0]), xf(xform, v[1]), xf(xform, v[2]), xf(xform, v[3]));
		Point3d a = xf(xform, world(d_minx, d_miny)), b = xf(xform, world(d_maxx, d_maxy));
		int plane = map[d_plane] % 3, iu = plane == 0 ? 1 : 0, iv = plane == 2 ? 1 : 2;
		double[] pa = { a.x, a.y, a.z }, pb = { b.x, b.y, b.z };
		return new AARectangle((byte) plane, pa[plane], Math.min(pa[iu], pb[iu]), Math.min(pa[iv], pb[iv]),
				Math.max(pa[iu], pb[iu]), Math.max(pa[iv], pb[iv]));
	}
}
