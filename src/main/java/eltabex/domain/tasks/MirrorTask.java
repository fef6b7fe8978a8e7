/*
 * A transform task whose transform is one fixed matrix built from mirror matrices for the given x,
 * y and z positions. Each position is converted to the geometry length unit, and a null position
 * adds no mirror on that axis.
 */
package eltabex.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.Util;
import thunderheadeng.units.UnitDouble;

public class MirrorTask extends TransformTask {
	private final Matrix4d d_xform;

	public MirrorTask(final PyroMod pyroMod,
			final Collection<? extends IPyroObject> objs, int n,
			final UnitDouble x, final UnitDouble y, final UnitDouble z) {
		super(pyroMod, objs, n);
		d_xform = new Matrix4d();
		d_xform.setIdentity();
		// The mirrors are multiplied onto the identity in the order z, then y, then x.
		if (z != null)
			d_xform.mul(Util.mirrorMat(0.0, 0.0, 1.0, -z.getValue(Geometry.LU)));
		if (y != null)
			d_xform.mul(Util.mirrorMat(0.0, 1.0, 0.0, -y.getValue(Geometry.LU)));
		if (x != null)
			d_xform.mul(Util.mirrorMat(1.0, 0.0, 0.0, -x.getValue(Geometry.LU)));
	}

	@Override
	public Matrix4d getXFormForIteration(int i) {
		return d_xform;
	}
}
