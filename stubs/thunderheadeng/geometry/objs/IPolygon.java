// Stand-in for the vendor library class thunderheadeng.geometry.objs.IPolygon (not available): written from its callers.
package thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

/** A planar face bounded by loops of points; loop 0 is the outer boundary, the others are holes. */
public interface IPolygon extends IFace {
	int getNumLoops();

	int getNumPoints(int loop);

	Point3d getPoint(int loop, int i);
}
