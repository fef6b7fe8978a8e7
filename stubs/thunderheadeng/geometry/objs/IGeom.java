// Stand-in for the vendor library class thunderheadeng.geometry.objs.IGeom (not available): written from its callers.
package thunderheadeng.geometry.objs;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.search.IResult;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;

/**
 * Immutable geometry. Its primitives (faces, curves, points) are numbered in the order
 * {@link GeomUtil#explodeToTypes} lists them; prim masks: 1 = faces, 2 = curves, 4 = points.
 */
public interface IGeom extends Serializable {
	/** How {@link IGeom#transform} treats a transform the geometry type cannot hold. */
	enum XformOp {
		/** The transform is kept exactly (the result may be a {@link TransformedGeom}). */
		RETAINED
	}

	boolean canExplode();

	/** Adds the parts this geometry is made of to the results and returns them. */
	Collection<IGeom> explode(Collection<IGeom> results);

	/** Adds this geometry's bounds to the box and returns it. */
	AABox getBoundingBox(AABox result);

	/** @return the number of primitives of the types in the mask (1 faces, 2 curves, 4 points) */
	int getNumPrims(int mask);

	/** @return false if the geometry encloses a volume */
	boolean isShell();

	/** @return the same geometry with pooled points, or this if nothing changed */
	IGeom optimize(IPointOptimizer optimizer);

	IDOF getDOF();

	/** @return whether this geometry, transformed by the matrix (null = identity), is an axis-aligned block */
	boolean isAxisAlignedBlock(Matrix4d xform);

	IGeom transform(Matrix4d xform, XformOp op);

	/** Reports the points where the ray from start (towards end, along dir) meets the accepted primitives. */
	void pickPoints(IIsectCollector collector, IIsectFilter filter, Object tag, Point3d start, Point3d end, Vector3d dir,
			ITest<AABox> test);

	/** @return whether an accepted primitive has a part inside the hull */
	boolean intersectsBox(Object tag, IIsectFilter filter, ConvexHull hull);

	/** Marks the primitives whose bounds pass the test. */
	void find(ITest<AABox> test, IResult<? super IPrimitive> results);

	void getAll(IResult<? super IPrimitive> results);

	/** @return the handles that edit this geometry by dragging; none by default */
	default Collection<? extends IHandle> generateManipHandles() {
		return Collections.emptyList();
	}
}
