package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.io.Serializable;
import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.IResult;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;

import thunderheadeng.geometry.ConvexHull;

/**
 * Immutable geometry of the 2012 library, made of primitives: faces (mask 1), curves (2) and points (4). It converts
 * to the current library's geometry with fromLegacy.
 */
public interface IGeom extends Serializable, ILegacy_2012_1 {
	/** How {@link IGeom#transform} treats a transform the geometry type cannot hold. */
	enum XformOp {
		/** The transform is kept exactly. */
		RETAINED
	}

	boolean canExplode();

	/** Adds the parts this geometry is made of and returns the collection. */
	Collection<IGeom> explode(Collection<IGeom> parts);

	/** Adds this geometry's bounds to the box and returns it. */
	AABox getBoundingBox(AABox box);

	/** @return the number of primitives of the types in the mask (1 faces, 2 curves, 4 points). */
	int getNumPrims(int mask);

	/** @return false if the geometry encloses a volume. */
	boolean isShell();

	IGeom optimize(IPointOptimizer optimizer);

	IDOF getDOF();

	IGeom transform(Matrix4d m, XformOp op);

	/** Reports the points where the ray from p0 towards p1 (along dir) meets the faces whose bounds pass test. */
	void pickPoints(IIsectCollector res, IIsectFilter filter, Object key, Point3d p0, Point3d p1, Vector3d dir,
			ITest<AABox> test);

	/** @return whether a primitive has a part inside the hull. */
	boolean intersectsBox(Object key, IIsectFilter filter, ConvexHull hull);

	/** Marks the primitives whose bounds pass the test. */
	void find(ITest<AABox> test, IResult<? super IPrimitive> res);

	void getAll(IResult<? super IPrimitive> res);
}
