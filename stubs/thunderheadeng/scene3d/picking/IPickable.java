// Stand-in for the vendor library class thunderheadeng.scene3d.picking.IPickable (not available): written from its callers.
package thunderheadeng.scene3d.picking;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.search.ITest;

/** An object that can be picked by a ray or a box. */
public interface IPickable {
	AABox getBounds();

	/** Reports the hits of the ray from start (towards end, along dir); test may cull by bounds (or be null). */
	void pickPoints(IIsectCollector collector, IIsectFilter filter, Point3d start, Point3d end, Vector3d dir,
			ITest<AABox> test);

	/** Adds the accepted objects having a part inside the hull. */
	void pickBox(IBoxCollector collector, IIsectFilter filter, ConvexHull hull);

	/** Adds all accepted objects. */
	void getAll(IBoxCollector collector, IIsectFilter filter);
}
