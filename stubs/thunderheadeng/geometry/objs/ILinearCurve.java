// Stand-in for the vendor library class thunderheadeng.geometry.objs.ILinearCurve (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

/** A curve made of straight segments between vertices. */
public interface ILinearCurve extends ICurve {
	int getNumVerts();

	Point3d getVert(int i);
}
