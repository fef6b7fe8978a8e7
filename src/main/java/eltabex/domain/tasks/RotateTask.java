/*
 * Rotates objects about an axis through a base point, with each iteration turning by a further
 * fixed angle. TransformTask requests a matrix per iteration; this class supplies one that moves
 * the base point to the origin, rotates, and moves it back.
 */
package eltabex.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.Util;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * Rotate objects.
 */
public class RotateTask extends TransformTask  {
	private final Point3d d_base;
	private final Vector3d d_rotateAxis;
	private final double d_angle;
	
	/**
	 * Constructor.
	 * @param pyroMod
	 * @param objs
	 * @param nCopies
	 * @param base
	 * @param rotateAxis
	 * @param angle rotation per iteration
	 */
	public RotateTask(
		PyroMod pyroMod,
		Collection<? extends IPyroObject> objs,
		int nCopies,
		UnitPoint3D base,
		Vector3d rotateAxis,
		UnitDouble angle) {		
		super(pyroMod, objs, nCopies);
		// Stores the base point in Geometry.LU units and the angle in radians, so
		// getXFormForIteration needs no unit handling. The axis is copied, so later changes to the
		// caller's vector do not reach the task.
		d_base = base.getPoint3dValue(Geometry.LU);
		d_rotateAxis = new Vector3d(rotateAxis);
		d_angle = angle.getValue(SI.RADIAN);
	}

	/* (non-Javadoc)
	 * @see eltabex.domain.tasks.TransformTask#getXFormForIteration(int)
	 */
	@Override
	public Matrix4d getXFormForIteration(int iter) {
		// The angle grows linearly: a 30° step gives 90° (π/2 rad) on iteration 3 and no turn on
		// iteration 0.
		double angle = d_angle*iter;
		// Matrix4d.mul multiplies on the right, so a point is first shifted by -base, then
		// rotated, then shifted back by +base.
		Matrix4d ret = Util.translateMat(d_base.x, d_base.y, d_base.z);
		ret.mul(Util.rotMat(d_rotateAxis.x, d_rotateAxis.y, d_rotateAxis.z, angle));
		ret.mul(Util.translateMat(-d_base.x, -d_base.y, -d_base.z));
		return ret;
	}

}
