package eltabex.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.Util;
import thunderheadeng.units.UnitPoint3D;

/**
 * Scale objects.
 */
public class ScaleTask extends TransformTask {
	private final Point3d d_base;
	private final Tuple3d d_scale;
	
	/**
	 * Constructor.
	 * @param pyroMod
	 * @param objs
	 * @param nCopies
	 * @param base
	 * @param scale
	 */
	public ScaleTask(
		PyroMod pyroMod,
		Collection<? extends IPyroObject> objs,
		int nCopies,
		UnitPoint3D base,
		Tuple3d scale) {
		super(pyroMod, objs, nCopies);
		d_base = base.getPoint3dValue(Geometry.LU);
		d_scale = new Vector3d(scale);
	}

	/* (non-Javadoc)
	 * @see eltabex.domain.tasks.TransformTask#getXFormForIteration(int)
	 */
	@Override
	public Matrix4d getXFormForIteration(int iter) {
		// Scaling compounds per copy. A factor of 2 with iter 3 gives 8; iter 0 gives 1, which is
		// identity.
		double sx = Math.pow(d_scale.x, iter);
		double sy = Math.pow(d_scale.y, iter);
		double sz = Math.pow(d_scale.z, iter);
		// T(base)·S·T(-base) keeps d_base fixed while everything else scales about it.
		Matrix4d ret = Util.translateMat(d_base.x, d_base.y, d_base.z);
		ret.mul(Util.scaleMat(sx, sy, sz));
		ret.mul(Util.translateMat(-d_base.x, -d_base.y, -d_base.z));
		return ret;
	}

	/**
	 * Information relevant to one transform operation in the set of operations
	 * performed by this task.
	 */
	private static class Transform {
		private Tuple3d d_scale;
		private Matrix4d d_matrix;
	}
}
