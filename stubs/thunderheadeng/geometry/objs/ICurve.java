// Stand-in for the vendor library class thunderheadeng.geometry.objs.ICurve (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Vector3d;

/** A curve primitive. */
public interface ICurve extends IPrimitive {
	/** Direction in which a curve is followed. */
	enum Orient {
		POSITIVE, NEGATIVE
	}

	/** @return the tangent at parameter t (0..number of segments), optionally of unit length */
	Vector3d getTangent(double t, Orient orient, boolean normalize);
}
