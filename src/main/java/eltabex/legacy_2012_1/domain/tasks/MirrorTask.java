package eltabex.legacy_2012_1.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

public class MirrorTask extends TransformTask
{
	private final Matrix4d d_xform= new Matrix4d();
	
	/**
	 * @param x Location of x plane to mirror across; can be null.
	 * @param y Location of y plane to mirror across; can be null.
	 * @param z Location of z plane to mirror across; can be null.
	 */
	public MirrorTask(PyroMod med, Collection<? extends IPyroObject> objs, int ops, UnitDouble x, UnitDouble y, UnitDouble z)
	{
		super(med, objs, ops);
		
		// Starting from identity means a null plane contributes no transform.
		d_xform.setIdentity();

		// Each mirror is multiplied on the right, so z, y and x are composed in that order.
		if(z != null)
			d_xform.mul(Util.mirrorMat(0, 0, 1, -z.getValue(Geometry.LU)));

		if(y != null)
			d_xform.mul(Util.mirrorMat(0, 1, 0, -y.getValue(Geometry.LU)));

		if(x != null)
			d_xform.mul(Util.mirrorMat(1, 0, 0, -x.getValue(Geometry.LU)));
	}

	@Override
	public Matrix4d getXFormForIteration(int itr)
	{
		// The same matrix is used for every iteration.
		return d_xform;
	}
}
