// Stand-in for the vendor library class thunderheadeng.geometry.objs.LineSeg (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/** A straight segment from p1 to p2. */
public class LineSeg extends ALinearCurve {
	static final long serialVersionUID = 1L;

	public final Point3d p1, p2;

	public LineSeg(Point3d p1, Point3d p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	@Override
	Point3d[] verts() {
		return new Point3d[] { p1, p2 };
	}

	@Override
	IPrimitive segment(int i) {
		return this;
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		Point3d a = optimizer.optimize(p1), b = optimizer.optimize(p2);
		return a == p1 && b == p2 ? this : new LineSeg(a, b);
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		return new LineSeg(xf(xform, p1), xf(xform, p2));
	}
}
