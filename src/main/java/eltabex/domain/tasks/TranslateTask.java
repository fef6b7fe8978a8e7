/*
 * Transform task that moves or copies objects by a fixed offset, converted to Geometry.LU units
 * and scaled by the iteration number.
 */
package eltabex.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.Util;
import thunderheadeng.units.UnitPoint3D;

public class TranslateTask extends TransformTask
{
	private final Point3d d_offset;

	public TranslateTask(PyroMod mediator, Collection<? extends IPyroObject> selObjs, int n, UnitPoint3D offset) {
		super(mediator, selObjs, n);
		d_offset = offset.getPoint3dValue(Geometry.LU);
	}

	public Matrix4d getXFormForIteration(int iteration) {		
		Point3d v = new Point3d(d_offset);
		// Iteration k translates by k times the offset; for example, offset (1,0,0) at iteration 3
		// gives (3,0,0).
		v.scale(iteration);
		Matrix4d xForm = Util.translateMat(v.x, v.y, v.z);
		return xForm;
	}	

}
