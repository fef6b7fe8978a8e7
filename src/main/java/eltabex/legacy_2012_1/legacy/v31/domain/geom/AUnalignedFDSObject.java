/*
 * Base for legacy wall-like objects given by a 2D baseline from d_a to d_b, bottom and top
 * elevations, and a signed thickness. convertGeom turns these into a WallGeom in Geometry.LU.
 * Faces are numbered 0 to 5 under two naming schemes that share the same values.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.io.Serializable;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.LineSeg;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.WallGeom;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint2D;

public abstract class AUnalignedFDSObject extends AbstractFDSObject
implements Serializable, Cloneable
{
	static final long serialVersionUID = 1L;

	public static final int NUM_FACES = 6;
	private static final String[] FDS_FACE_NAMES = {
		Intl.intl("Min X"), Intl.intl("Max X"), Intl.intl("Min Y"),
		Intl.intl("Max Y"), Intl.intl("Min Z"), Intl.intl("Max Z"),
	};

	public static final byte FACE_XMIN    = 0;
	public static final byte FACE_XMAX    = 1;
	public static final byte FACE_YMIN    = 2;
	public static final byte FACE_YMAX    = 3;
	public static final byte FACE_ZMIN    = 4;
	public static final byte FACE_ZMAX    = 5;

	/**
	 * Wall-oriented names for the same six indices as the FACE_X constants, so FACE_AB equals
	 * FACE_XMIN and FACE_TOP equals FACE_ZMAX.
	 */
	public static final byte FACE_AB      = 0;
	public static final byte FACE_ABP     = 1;
	public static final byte FACE_A       = 2;
	public static final byte FACE_B       = 3;
	public static final byte FACE_BOTTOM  = 4;
	public static final byte FACE_TOP     = 5;

	protected UnitPoint2D d_a;
	protected UnitPoint2D d_b;

	protected UnitDouble d_top;
	protected UnitDouble d_bottom;

	/**
	 * The sign picks the side the wall grows toward and the magnitude gives the width; see
	 * convertGeom.
	 */
	protected UnitDouble d_thickness;

	protected WallGeom convertGeom() {
		final Point2d a = d_a.getP2dValue(Geometry.LU);
		final Point2d b = d_b.getP2dValue(Geometry.LU);

		final double bottom = d_bottom.getValue(Geometry.LU);
		final double top    = d_top.getValue(Geometry.LU);
		// No ordering is enforced, so a top below the bottom yields a negative height.
		final double height = top-bottom;

		final double thickness = d_thickness.getValue(Geometry.LU);

		// The baseline is placed at the bottom elevation, and the height then extends it upward.
		final LineSeg seg = new LineSeg(
				new Point3d(a.x, a.y, bottom),
				new Point3d(b.x, b.y, bottom));

		// A negative thickness selects RIGHT; zero or positive selects LEFT. For example, -0.2
		// gives a RIGHT wall 0.2 wide.
		final WallGeom.Alignment alignment = thickness < 0.0 ?
				WallGeom.Alignment.RIGHT
				: WallGeom.Alignment.LEFT;
		return new WallGeom(seg, alignment, Math.abs(thickness), height);
	}

	public static class BlockFace extends AbstractFace
	implements Serializable
	{
		static final long serialVersionUID = 1L;

		protected AUnalignedFDSObject d_block;
		protected byte d_index;
	}
}
