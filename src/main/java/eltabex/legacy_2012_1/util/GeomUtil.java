/*
 * Summarizes a collection of geometry sources by merging their degrees of freedom into one IDOF
 * and gathering their bounds into one AABox. The unit-tagged box and the center are built from
 * that box in Geometry.LU.
 */
package eltabex.legacy_2012_1.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IDOF;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitAABox;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

public class GeomUtil
{
	public static IDOF getDOF(Collection<? extends IPyroGeomSrc> geoms)
	{
		final Set<IDOF> geodofs = new HashSet<IDOF>();
		
		for(IPyroGeomSrc geom : geoms)
			geodofs.add(geom.getGeom().getDOF());
		
		return eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil.groupDOFs(geodofs);
	}
	
	public static AABox getBounds(Collection<? extends IPyroGeomSrc> geoms)
	{
		final AABox b = new AABox();
		
		for(IPyroGeomSrc geom : geoms)
		{
			// The same box is handed to every geometry, so the result holds whatever all the calls
			// wrote into it. An empty collection returns a freshly constructed box.
			geom.getGeom().getBoundingBox(b);
		}
		
		return b;
	}
	
	public static UnitAABox getUnitBounds(Collection<? extends IPyroGeomSrc> geoms)
	{
		final AABox raw = getBounds(geoms);
		final UnitAABox box = new UnitAABox(raw, Geometry.LU);
		
		return box;
	}
	
	public static UnitPoint3D getCenter(Collection<? extends IPyroGeomSrc> geoms)
	{
		final Unit unit = Geometry.LU;
		final AABox raw = getBounds(geoms);
		final Point3d center = raw.getMin();
		
		// The center is (min + max) / 2 on each axis; for example, min (0,0,0) and max (4,2,6)
		// give (2,1,3).
		center.add(raw.getMax());
		center.scale(0.5d);
		
		return new UnitPoint3D(center, unit);
	}
	
	public static boolean isAligned(IDOF dof)
	{
		// True for ALIGNED itself, or, checked recursively, if any component of a CompositeDOF is
		// aligned.
		if(dof == IDOF.ALIGNED)
			return true;
		
		if(dof instanceof IDOF.CompositeDOF)
		{
			IDOF[] doffs = ((IDOF.CompositeDOF)dof).dofs;
			
			for(IDOF doff : doffs)
			{
				if(isAligned(doff))
					return true;
			}
		}
		
		return false;
	}
}
