/*
 * Combines the geometries of a collection of geometry sources into one result: a grouped
 * degree-of-freedom value, an axis-aligned bounding box, that box tagged with the Geometry.LU
 * length unit, or its center point. getBounds is the shared step for the box and center methods.
 */
package eltabex.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.domain.IPyroGeomSrc;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.IDOF;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitPoint3D;

public class GeomUtil {

	public static IDOF getDOF(Collection<? extends IPyroGeomSrc> geometries) {
		// The set keeps each distinct DOF once before the library groups them.
		Set<IDOF> dofs = new HashSet<>();
		for (IPyroGeomSrc obj : geometries) {
			IGeom geom = obj.getGeom();
			dofs.add(geom.getDOF());
		}
		return thunderheadeng.geometry.objs.GeomUtil.groupDOFs(dofs);
	}

	public static AABox getBounds(Collection<? extends IPyroGeomSrc> geometries) {
		// One box is passed to every geometry so each can extend it; with an empty collection the
		// new, untouched box is returned.
		AABox bounds = new AABox();
		for (IPyroGeomSrc obj : geometries) {
			IGeom geom = obj.getGeom();
			geom.getBoundingBox(bounds);
		}
		return bounds;
	}

	public static UnitAABox getUnitBounds(Collection<? extends IPyroGeomSrc> geometries) {
		AABox bounds = getBounds(geometries);
		return new UnitAABox(bounds, Geometry.LU);
	}

	public static UnitPoint3D getCenter(Collection<? extends IPyroGeomSrc> geometries) {
		Unit lengthUnit = Geometry.LU;
		AABox bounds = getBounds(geometries);
		Point3d center = bounds.getMin();
		// The center is the midpoint of min and max: min (0,0,0) and max (2,4,6) give (1,2,3).
		center.add(bounds.getMax());
		center.scale(0.5);
		return new UnitPoint3D(center, lengthUnit);
	}

	public static boolean isAligned(IDOF dof) {
		if (dof == IDOF.ALIGNED) {
			return true;
		} else if (dof instanceof IDOF.CompositeDOF) {
			// A composite counts as aligned if any of its members, searched recursively, is
			// ALIGNED.
			for (IDOF d : (Set<IDOF>) (Set) ((IDOF.CompositeDOF) (dof)).dofs) {
				if (isAligned(d))
					return true;
			}
		}
		return false;
	}
}
