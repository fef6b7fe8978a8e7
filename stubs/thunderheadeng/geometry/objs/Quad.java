// Stand-in for the vendor library class thunderheadeng.geometry.objs.Quad (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/** A planar quadrilateral p1..p4 (counter-clockwise around its normal). */
public class Quad extends APolygon {
	static final long serialVersionUID = 1L;

	public final Point3d p1, p2, p3, p4;

	public Quad(Point3d p1, Point3d p2, Point3d p3, Point3d p4) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.p4 = p4;
	}

	@Override
	Point3d[] verts() {
		return new Point3d[] { p1, p2, p3, p4 };
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		Point3d[] v = verts(), o = pool(optimizer, v);
		return o == v ? this : new Quad(o[0], o[1], o[2], o[3]);
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		return new Quad(xf(xform, p1), xf(xform, p2), xf(xform, p3), xf(xform, p4));
	}
}
