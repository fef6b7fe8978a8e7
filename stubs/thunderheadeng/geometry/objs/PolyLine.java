// Stand-in for the vendor library class thunderheadeng.geometry.objs.PolyLine (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

/** Connected straight segments through the vertices. */
public class PolyLine extends ALinearCurve {
	static final long serialVersionUID = 1L;

	public final Point3d[] verts;

	public PolyLine(Point3d[] verts) {
		this.verts = verts;
	}

	@Override
	Point3d[] verts() {
		return verts;
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		Point3d[] v = pool(optimizer, verts);
		return v == verts ? this : new PolyLine(v);
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		return new PolyLine(xf(xform, verts));
	}
}
