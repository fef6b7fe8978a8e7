/*
 * Places a child geometry with a transform taken from an AttachedPointLoc, and keeps that location
 * alongside it. The location is final and fixes the transform, so every change (optimize,
 * collapse, transform, or a handle drag) returns a new instance rather than altering this one. Its
 * single manipulation handle turns mouse positions into new instances that keep the face normal
 * and rotation.
 */
package eltabex.legacy_2012_1.domain.devices;

import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.geom.AttachedPointLoc;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.manip.IHandle;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPointOptimizer;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Point;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.TransformedGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.ISnapConstraint;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

public class AttachedPointGeom extends TransformedGeom {
	public final AttachedPointLoc loc;
	
	public AttachedPointGeom(AttachedPointLoc loc, IGeom child) {
		// The transform is computed once here from loc; since loc is final, the two cannot drift
		// apart.
		super(loc.toTransform(), child);
		this.loc = loc;
	}

	@Override
	public Object fromLegacy(LegacyDictionary_2012_1 dict) {
		// Builds the eltabex.domain.devices counterpart, converting the location itself and
		// looking up the already converted child in the dictionary.
		return new eltabex.domain.devices.AttachedPointGeom(
				loc.fromLegacy(dict),
				(thunderheadeng.geometry.objs.IGeom) dict.get(geom));
	}

	@Override
	public AttachedPointGeom optimize(IPointOptimizer optimizer) {
		// call optimize of parent
		IGeom xformed = super.optimize(optimizer);
		// If the parent optimize returns this object, nothing changed. If it returns another
		// TransformedGeom, only its child is kept, so the rewrapped result holds just one
		// transform, the one from loc. Any other result is rewrapped as it is.
		if(xformed == this) {
			// anything under is the same, so we're unchanged
			return this;
		} else if(xformed instanceof TransformedGeom) {
			// pick out the nested geometry
			xformed = ((TransformedGeom) xformed).geom;
		}
		// rewrap the optimized geometry with this location
		return new AttachedPointGeom(loc, xformed);
	}
	
	@Override
	public AttachedPointGeom collapse() {
		// call collapse of parent
		TransformedGeom geom = super.collapse();
		// The same rule as optimize: reuse this when nothing changed, otherwise rewrap the
		// collapsed child with the unchanged location.
		return geom == this ? this :
		       new AttachedPointGeom(loc, geom.geom);
	}

	@Override
	public IGeom transform(Matrix4d m, IGeom.XformOp op) {
		// The matrix is applied to the location, not the child, so the new transform comes from
		// the moved location; op is not used.
		AttachedPointLoc loc = this.loc.transform(m);
		return new AttachedPointGeom(loc, geom);
	}
	
	@Override
	public Collection<? extends IHandle> generateManipHandles() {
		// A single handle, which starts from this geometry.
		return Arrays.asList(new Handle[] { new eltabex.legacy_2012_1.domain.devices.AttachedPointGeom.Handle(this) });
	}
	
	private static class Handle implements IHandle {
		private AttachedPointGeom d_geom;
		
		public Handle(AttachedPointGeom geom) {
			d_geom = geom;
		}

		@Override
		public boolean equals(Object o) {
			// Any two handles of this class compare equal, whatever geometry they hold.
			return o == this ||
			       o instanceof eltabex.legacy_2012_1.domain.devices.AttachedPointGeom.Handle;
		}

		@Override
		public IGeom getGeom() {
			// Shown as a point at the location's position, read in Geometry.LU units.
			return new Point(d_geom.loc.d_location.getPoint3dValue(Geometry.LU));
		}

		@Override
		public IIsectFilter getPickFilter() {
			// No pick filter and no snap constraint are given, and begin does nothing.
			return null;
		}

		@Override
		public ISnapConstraint getConstraint(Point3d mouse) {
			return null;
		}

		@Override
		public void begin(Point3d pt, ISnapConstraint constraint) {
			
		}

		@Override
		public Object modify(Point3d mouse) throws Exception {
			// Each drag step builds a new location at the mouse point, in Geometry.LU units,
			// keeping the face normal and rotation, and rewraps the same child. Storing it in
			// d_geom means end returns the latest step.
			AttachedPointLoc loc = new AttachedPointLoc(
					new UnitPoint3D(mouse, Geometry.LU),
					d_geom.loc.d_faceNormal,
					d_geom.loc.d_rotation);
			d_geom = new AttachedPointGeom(loc, d_geom.geom);
			return d_geom;
		}

		@Override
		public Object end() {
			// Returns the last geometry from modify, or the starting geometry if modify never ran.
			return d_geom;
		}
	}
}
