// Part of the stand-in for the vendor library package thunderheadeng.geometry.objs (not available): shared base of its curves.
package thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/** Straight segments through {@link #verts()}; parameter t runs 0..1 along each segment in turn. */
abstract class ALinearCurve extends APrimitive implements ILinearCurve {
	static final long serialVersionUID = 1L;

	@Override
	int primType() {
		return 2;
	}

	@Override
	public int getNumVerts() {
		return verts().length;
	}

	@Override
	public Point3d getVert(int i) {
		return verts()[i];
	}

	/** @return the tangent at parameter t (0..number of segments), optionally of unit length */
	public Vector3d getTangent(double t, Orient orient, boolean normalize) {
		Point3d[] v = verts();
		int i = Math.max(0, Math.min(v.length - 2, (int) Math.floor(t)));
		Vector3d d = Util3D.vector(v[i], v[i + 1]);
		if (orient == Orient.NEGATIVE)
			d.negate();
		if (normalize && d.lengthSquared() > 0)
			d.normalize();
		return d;
	}

	/** @return the segment i as a primitive to report */
	IPrimitive segment(int i) {
		return new LineSeg(verts()[i], verts()[i + 1]);
	}

	@Override
	void pick(IIsectCollector c, IIsectFilter filter, Object tag, Ray ray) {
		Point3d[] v = verts();
		if (filter.acceptGeomType(tag, GeomType.EDGE))
			for (int i = 0; i + 1 < v.length; i++)
				ray.addNearest(c, tag, v[i], v[i + 1], GeomType.EDGE, segment(i));
		if (filter.acceptGeomType(tag, GeomType.VERTEX))
			for (Point3d p : v)
				ray.addVertex(c, tag, p, GeomType.VERTEX, new Point(p));
	}

	@Override
	public boolean intersectsBox(Object tag, IIsectFilter filter, ConvexHull hull) {
		Point3d[] v = verts();
		boolean e = filter.acceptGeomType(tag, GeomType.EDGE), p = filter.acceptGeomType(tag, GeomType.VERTEX);
		for (int i = 0; i < v.length; i++)
			if (e && i + 1 < v.length && hull.intersectsSegment(v[i], v[i + 1]) || p && hull.contains(v[i]))
				return true;
		return false;
	}
}
