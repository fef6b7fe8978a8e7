/*
 * Places a child geometry with a transform taken from a FreePointLoc, and keeps that location
 * alongside it. The location is final and fixes the transform, so optimize, collapse, transform
 * and handle drags each return a new instance rather than changing this one. Its single handle
 * turns mouse positions into new instances that keep the orientation and rotation.
 */
package eltabex.legacy_2012_1.domain.devices;

import java.util.Arrays;
import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.geom.FreePointLoc;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.manip.IHandle;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPointOptimizer;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Point;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.TransformedGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.ISnapConstraint;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

public class FreePointGeom extends TransformedGeom {
	public final FreePointLoc loc;
	
	public FreePointGeom(FreePointLoc loc, IGeom child) {
		// The transform is computed once here from loc; since loc is final, the two stay
		// consistent.
		super(loc.toTransform(), child);
		this.loc = loc;
	}

	@Override
	public eltabex.domain.devices.FreePointGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		// Builds the eltabex.domain.devices counterpart from the converted location and the
		// child's dictionary entry.
		return new eltabex.domain.devices.FreePointGeom(
				loc.fromLegacy(dict),
				(thunderheadeng.geometry.objs.IGeom) dict.get(geom));
	}

	@Override
	public FreePointGeom optimize(IPointOptimizer optimizer) {
		// call optimize of parent
		IGeom xformed = super.optimize(optimizer);
		// If the parent optimize returns this object, nothing changed. If it returns another
		// TransformedGeom, only its child is kept, so the rewrapped result carries only the
		// transform from loc. Any other result is wrapped as it is.
		if(xformed == this) {
			// anything under is the same, so we're unchanged
			return this;
		} else if(xformed instanceof TransformedGeom) {
			// pick out the nested geometry
			xformed = ((TransformedGeom) xformed).geom;
		}
		// rewrap the optimized geometry with this location
		return new FreePointGeom(loc, xformed);
	}
	
	@Override
	public FreePointGeom collapse() {
		// call collapse of parent
		TransformedGeom geom = super.collapse();
		// Like optimize: reuse this when unchanged, otherwise wrap the collapsed child with the
		// same location.
		return geom == this ? this :
		       new FreePointGeom(loc, geom.geom);
	}

	@Override
	public IGeom transform(Matrix4d m, IGeom.XformOp op) {
		// The matrix moves the location, and the child is kept as it is; op is ignored.
		FreePointLoc loc = this.loc.transform(m);
		return new FreePointGeom(loc, geom);
	}
	
	@Override
	public Collection<? extends IHandle> generateManipHandles() {
		// A single handle, starting from this geometry.
		return Arrays.asList(new Handle[] { new eltabex.legacy_2012_1.domain.devices.FreePointGeom.Handle(this) });
	}
	
	private static class Handle implements IHandle {
		private FreePointGeom d_geom;
		
		public Handle(FreePointGeom geom) {
			d_geom = geom;
		}

		@Override
		public boolean equals(Object o) {
			// Any two handles of this class compare equal, whatever geometry they hold.
			return o == this ||
			       o instanceof eltabex.legacy_2012_1.domain.devices.FreePointGeom.Handle;
		}

		@Override
		public IGeom getGeom() {
			// Drawn as a point at the location's position, in Geometry.LU units.
			return new Point(d_geom.loc.d_location.getPoint3dValue(Geometry.LU));
		}

		@Override
		public IIsectFilter getPickFilter() {
			// Neither a pick filter nor a snap constraint is offered, and begin does nothing.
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
			// Each drag step builds a new location at the mouse point, keeping orientation and
			// rotation, and rewraps the same child. Storing it means end returns the latest step.
			FreePointLoc loc = new FreePointLoc(
					new UnitPoint3D(mouse, Geometry.LU),
					d_geom.loc.d_orientation, d_geom.loc.d_rotation);
			d_geom = new FreePointGeom(loc, d_geom.geom);
			return d_geom;
		}

		@Override
		public Object end() {
			// Returns the last result of modify, or the starting geometry if no drag happened.
			return d_geom;
		}
	}
}
