package eltabex.legacy_2012_1.geom;

import javax.vecmath.Matrix4d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPointOptimizer;
import eltabex.legacy_2012_1.thunderheadeng.units.GeomUtil;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

import thunderheadeng.util.HashPool;

/** The model's geometry conventions: its length unit, and how geometry is stored. */
public final class Geometry {
	/** The unit model geometry is stored in. */
	public static final Unit LU = SI.METER;
	public static final UnitPoint3D UP3D_ZERO = new UnitPoint3D(0, 0, 0, LU);

	private static final HashPool<javax.vecmath.Point3d> s_points = new HashPool<javax.vecmath.Point3d>();
	private static final IPointOptimizer s_pool = p -> s_points.getExisting(p);

	private Geometry() {
	}

	/** @return the point transformed by the matrix, which works in the point's unit. */
	public static UnitPoint3D xform(Matrix4d m, UnitPoint3D p) {
		return GeomUtil.xform(m, p);
	}

	/** @return the geometry as stored: with its points shared with equal points of other geometry when final. */
	public static IGeom finalize(IGeom geom, boolean finalPass) {
		return finalPass ? geom.optimize(s_pool) : geom;
	}
}
