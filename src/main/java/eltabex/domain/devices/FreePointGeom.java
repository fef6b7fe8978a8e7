/*
 * Geometry wrapper that places an inner shape with the transform of a free-point location and
 * carries that location, which APointSrcDevc reads back when its geometry is set. Optimize,
 * collapse and transform each return a new FreePointGeom on the same or a moved location.
 * Transforming moves the location and leaves the inner shape as is. Its one drag handle sits at
 * the location point and rebuilds the location at the dragged point with the old orientation and
 * rotation.
 */
package eltabex.domain.devices;

import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.domain.geom.FreePointLoc;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.manip.IHandle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPointOptimizer;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.geometry.objs.TransformedGeom;
import thunderheadeng.scene3d.navtools.SnapMode;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Pair;

public class FreePointGeom extends TransformedGeom {
	public final FreePointLoc loc;
	public FreePointGeom(FreePointLoc loc, IGeom geom)
	{
		super(loc.toTransform(), geom);
		this.loc = loc;
	}
	@Override
	public FreePointGeom/*quasi*/ optimize(IPointOptimizer optimizer)
	{
		IGeom ret = super.optimize(optimizer);
		if (ret == this)
			return this;
		if (ret instanceof TransformedGeom)
			ret = ((TransformedGeom)ret).geom;
		return new FreePointGeom(loc, ret);
	}
	@Override
	public FreePointGeom collapse()
	{
		TransformedGeom ret = super.collapse();
		return (ret == this) ? this : new FreePointGeom(loc, ret.geom);
	}
	@Override
	public IGeom transform(Matrix4d xform, XformOp strictness)
	{
		// The matrix is applied to the location only, so repeated transforms accumulate in the
		// location.
		FreePointLoc nloc = loc.transform(xform);
		return new FreePointGeom(nloc, geom);
	}

	public Collection<? extends IHandle> generateManipHandles()
	{
		return Arrays.asList(new Handle(this));
	}
	private static class Handle implements IHandle
	{
		private FreePointGeom d_geom;
		public Handle(FreePointGeom geom)
		{
			d_geom = geom;
		}
		@Override
		public boolean equals(Object o)
		{
			// Any two handles of this class compare equal, since each geometry exposes exactly
			// one.
			return o == this ||
				o instanceof Handle;
		}
		public IGeom getGeom()
		{
			return new Point(d_geom.loc.d_location.getPoint3dValue(Geometry.LU));
		}
		public Pair<SnapMode, IIsectFilter> getPickFilter()
		{
			return null;
		}
		public ISnapConstraint getConstraint(Point3d tl)
		{
			return null;
		}
		public void begin(Point3d tl, ISnapConstraint c)
		{
		}
		public Object modify(Point3d np) throws Exception
		{
			// The dragged point is in Geometry.LU units, and orientation and rotation are kept
			// from the previous location. The stored geometry is what end later returns.
			FreePointLoc nloc = new FreePointLoc(new UnitPoint3D(np, Geometry.LU), d_geom.loc.d_orientation, d_geom.loc.d_rotation);
			d_geom = new FreePointGeom(nloc, d_geom.geom);
			return d_geom;
		}
		public Object end()
		{
			return d_geom;
		}
	}
}
