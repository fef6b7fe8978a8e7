/*
 * Legacy slab: a triangle given by three points, extruded by a thickness. convert() turns the
 * points into Geometry.LU, extrudes the triangle along its normal and returns an Obstruction with
 * the face surfaces and packed option flags.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.geom.Obstruction;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.geom.Util;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util3D;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.ExtrudedPoly;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.PolyUtil;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

public class Slab extends AbstractFDSObject
{
	static final long serialVersionUID = 1L;

	public static final int NUM_FACES = 5;
	private static final String[] FDS_FACE_NAMES = {
		Intl.intl("Min X"), Intl.intl("Max X"), Intl.intl("Min Y"),
		Intl.intl("Max Y"), Intl.intl("Min Z"), Intl.intl("Max Z"),
	};

	/**
	 * The triangle itself, its extruded copy, then one side face per triangle edge.
	 */
	private static final int FACE_POINTS = 0;
	private static final int FACE_POINTS_EXTRUDED = 1;
	private static final int FACE_P1_P2 = 2;
	private static final int FACE_P2_P3 = 3;
	private static final int FACE_P3_P1 = 4;

	private boolean d_thicken = false; // maybe default to true?
	private boolean d_permitHole = true;
	private boolean d_sawtooth = false;

	private UnitDouble d_thickness;
	private UnitPoint3D d_pt1;
	private UnitPoint3D d_pt2;
	private UnitPoint3D d_pt3;

	@Override
	public IPyroObject convert() {
		final org.jscience.physics.units.Unit destLU = Geometry.LU;
		final Point3d[] pts = Util.convertArray(destLU, d_pt1, d_pt2, d_pt3);
		// Extrude along the negated polygon normal, falling back to +Z
		Vector3d depth = Util3D.simplePolygonNormal(Arrays.asList(pts));
		if (depth == null)
			depth = new Vector3d(0, 0, 1d);

		// A positive thickness extrudes opposite the normal. For example, normal (0, 0, 1) and
		// thickness 0.1 give depth (0, 0, -0.1).
		depth.scale(-d_thickness.getValue(Geometry.LU));
		final IPolygon polyGeom = PolyUtil.newPoly(pts);
		final ExtrudedPoly xpolyGeom = new ExtrudedPoly(polyGeom, depth);

		final Obstruction geomED =
		new Obstruction(d_name, xpolyGeom, convertSurfs());

		convertProps(geomED, convertOptions(d_permitHole, d_thicken, d_sawtooth));
		return geomED;
	}


	public static class SlabFace extends AbstractFace
	{
		static final long serialVersionUID = 1L;
		public Slab d_slab;
		public int d_faceIndex;
	}
}
