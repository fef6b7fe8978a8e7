/*
 * Legacy convex polygon obstruction given by a list of points. convert() turns the points into
 * Geometry.LU, builds a polygon and wraps it in an Obstruction with the face surfaces and packed
 * option flags.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.geom.Obstruction;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.geom.Util;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.PolyUtil;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

public class FDSConvexPoly extends AbstractFDSObject
implements Serializable
{
	static final long serialVersionUID = 1L;

	private boolean d_thicken = false; // maybe default to true?
	private boolean d_permitHole = true;
	private boolean d_sawtooth = false;

	// Defaults for streams that don't contain these fields.
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		d_thicken = false;
		d_permitHole = true;
		d_sawtooth = false;

		in.defaultReadObject();
	}

	private UnitPoint3D[] d_points;

	@Override
	public IPyroObject convert() {
		final Point3d[] points3d = Util.convertArray(
				Geometry.LU, d_points);
		final IPolygon geom =
			PolyUtil.newPoly(points3d);

		final Obstruction geomED =
		new Obstruction(d_name, geom, convertSurfs());

		// With the default flags the mask is 4 | 2 = 6.
		convertProps(geomED, convertOptions(d_permitHole, d_thicken, d_sawtooth));
		return geomED;
	}

	public static class ConvexPolyFace extends AbstractFace
	{
		static final long serialVersionUID = 1L;
		protected FDSConvexPoly d_obj;
	}
}
