// Stand-in for the vendor library class thunderheadeng.geometry.objs.Point (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/** A point primitive. */
public class Point extends APrimitive {
	static final long serialVersionUID = 1L;

	public final Point3d loc;

	public Point(Point3d loc) {
		this.loc = loc;
	}

	@Override
	int primType() {
		return 4;
	}

	@Override
	Point3d[] verts() {
		return new Point3d[] { loc };
	}

	@Override
	void pick(IIsectCollector c, IIsectFilter filter, Object tag, Ray ray) {
		if (filter.acceptGeomType(tag, GeomType.VERTEX))
			ray.addVertex(c, tag, loc, GeomType.VERTEX, this);
	}

	@Override
	public boolean intersectsBox(Object tag, IIsectFilter filter, ConvexHull hull) {
		return filter.acceptGeomType(tag, GeomType.VERTEX) && hull.contains(loc);
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		Point3d p = optimizer.optimize(loc);
		return p == loc ? this : new Point(p);
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		return new Point(xf(xform, loc));
	}
}
