// Stand-in for the vendor library class thunderheadeng.geometry.objs.IFace (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.search.Containment;

/** A planar face. */
public interface IFace extends IPrimitive {
	/** @return the unit normal (zero if degenerate) */
	Vector3d getNormal();

	/** @return the point projected onto the face's plane */
	Point3d project(Point3d p);

	/** @return INSIDE, INTERSECTS (on the boundary within eps) or OUTSIDE (also when off the plane by more than eps) */
	Containment classify(Point3d p, double eps);
}
