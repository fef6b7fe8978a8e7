// Stand-in for the vendor library class thunderheadeng.scene3d.picking.ISnapConstraint (not available): written from its callers.
package thunderheadeng.scene3d.picking;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.util.Pair;

/** Restricts where a dragged or drawn point may go. */
public interface ISnapConstraint {
	/** @return (the allowed point nearest to the ray, the ray point nearest to it), or null if there is none */
	Pair<Point3d, Point3d> snapRay(Point3d origin, Vector3d direction);

	/** @return the allowed point for p */
	Point3d snapPoint(Point3d p);

	ISnapConstraint transform(Matrix4d m);
}
