// Stand-in for the vendor library class thunderheadeng.geometry.objs.PlanarSurface (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.search.Containment;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/** An infinite plane. */
public class PlanarSurface extends APrimitive implements IFace {
	static final long serialVersionUID = 1L;

	public final Plane3d plane;

	public PlanarSurface(Plane3d plane) {
		this.plane = plane;
	}

	@Override
	int primType() {
		return 1;
	}

	@Override
	Point3d[] verts() {
		return new Point3d[0];
	}

	@Override
	public AABox getBoundingBox(AABox result) {
		return result.add(new AABox(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
	}

	@Override
	public Vector3d getNormal() {
		Vector3d n = plane.getNormal();
		n.normalize();
		return n;
	}

	@Override
	public Point3d project(Point3d p) {
		Vector3d n = plane.getNormal();
		return Util3D.linePoint(p, n, -plane.distance(p) / n.lengthSquared());
	}

	@Override
	public Containment classify(Point3d p, double eps) {
		return Math.abs(plane.distance(p)) / plane.getNormal().length() <= eps ? Containment.INSIDE : Containment.OUTSIDE;
	}

	@Override
	void pick(IIsectCollector c, IIsectFilter filter, Object tag, Ray ray) {
		if (!filter.acceptGeomType(tag, GeomType.FACE))
			return;
		Point3d p = ray.hitPlane(plane.getNormal(), project(new Point3d()));
		if (p != null)
			c.addInfinite(tag, p, GeomType.FACE, this);
	}

	@Override
	public boolean intersectsBox(Object tag, IIsectFilter filter, ConvexHull hull) {
		return filter.acceptGeomType(tag, GeomType.FACE) && hull.intersectsPlane(plane);
	}

	@Override
	public IGeom optimize(IPointOptimizer optimizer) {
		return this;
	}

	@Override
	public IGeom transform(Matrix4d xform, XformOp op) {
		return new PlanarSurface(plane.transformBy(xform));
	}
}
