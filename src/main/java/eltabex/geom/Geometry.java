/*
 * Geometry collects shared geometry settings: metres and radians as default units, meshing
 * tolerances, a shared point pool, and small static helpers for transforming points and naming
 * axes.
 */
package eltabex.geom;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Converter;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPointOptimizer;
import thunderheadeng.geometry.objs.PoolOptimizer;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

public class Geometry implements Serializable
{
	static final long serialVersionUID=1l;
	
	// DEFAULT UNITS
	public static final Unit LU = SI.METER;
	public static final Unit AU = SI.RADIAN;
	
	/// DEFAULT POINT3D
	public static final UnitPoint3D UP3D_ZERO = new UnitPoint3D(0,0,0, SI.METER);

	/// DEFAULT TRIANGULATION QUALITY (MESH TOLERANCE)
	public static final double TRIANGULATE_TOL = 0.1;  // Maximum curve-to-mesh distance (in LU)
	public static final double CURVE_TOL = 0.01;  // Maximum curve error

	// STATIC INTERFACE
	
	// xform convenience method
	public static UnitPoint3D xform(Matrix4d mat, UnitPoint3D p3d) {
		// The point is transformed in metres and then converted back to its own unit, so the
		// matrix translation is always read as metres; for example, (100,0,0) cm moved by 1 m
		// along X becomes (2,0,0) m and is returned as (200,0,0) cm.
		Point3d pnt = p3d.getPoint3dValue(LU);
		mat.transform(pnt);
		Converter conv = LU.getConverterTo(p3d.getUnit());
		return new UnitPoint3D(
			conv.convert(pnt.x),
			conv.convert(pnt.y),
			conv.convert(pnt.z),
			p3d.getUnit());
	}

	/// Generic optimized descriptor assembly
	public static IGeom finalize(IGeom desc, boolean optimize)
		{ return optimize? desc.optimize(P3D_POOL): desc; }
	
	// Identify an axis
	public enum Axis {
		X,Y,Z;
		public UnitDouble getVal(Point3d p3)
			{ return new UnitDouble(this==X?p3.x:(this==Y?p3.y:p3.z), LU); }
		public Vector3d toVec() {
			return this==X? GeomConstants.VEC3D_XPOS:
				(this==Y? GeomConstants.VEC3D_YPOS: GeomConstants.VEC3D_ZPOS);
		}
	}
	
	// POINT OPTIMIZATION ("POOLING")
	public static final IPointOptimizer P3D_POOL = new PoolOptimizer();
	
}
