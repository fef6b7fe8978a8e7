/*
 * Base for legacy box-shaped objects given by a min and max corner point, with six faces addressed
 * by the byte constants MIN_X through MAX_Z. Static tables relate each face index to its outward
 * axis direction and to its counterpart under a rotation about X, Y or Z. getIndexForFaceDir maps
 * an axis direction back to a face index. convertGeom turns the two corners into a box in
 * Geometry.LU, and toString reports the corners in metres.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.io.Serializable;

import javax.vecmath.Vector3d;

import org.jscience.physics.units.BaseUnit;
import org.jscience.physics.units.SI;

import eltabex.Intl;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;
import eltabex.legacy_2012_1.thunderheadeng.util.Global;

import thunderheadeng.geometry.GeomConstants;

public abstract class AAlignedFDSObject extends AbstractFDSObject
implements Serializable, Cloneable
{
	static final long serialVersionUID = 1L;

	protected UnitPoint3D d_minPoint;
	protected UnitPoint3D d_maxPoint;

	/**
	 * Face indices are ordered in min/max pairs per axis, so index / 2 gives the axis and index %
	 * 2 is 1 for the max side.
	 */
	public static final byte MIN_X = 0;
	public static final byte MAX_X = 1;
	public static final byte MIN_Y = 2;
	public static final byte MAX_Y = 3;
	public static final byte MIN_Z = 4;
	public static final byte MAX_Z = 5;
	public static final int NUM_FACES = 6;

	private static final String[] FACE_NAMES = {
			Intl.intl("Min X"), Intl.intl("Max X"), Intl.intl("Min Y"),
			Intl.intl("Max Y"), Intl.intl("Min Z"), Intl.intl("Max Z")
	};

	private static final byte X = 0;
	private static final byte Y = 1;
	private static final byte Z = 2;
	private static final int NUM_ROT_AXES = 3;

	//[rotationGeom][FDSObj]
	private static final byte[][] FACE_INDEX_ROT_LU = new byte[NUM_ROT_AXES][NUM_FACES];
	static {
		FACE_INDEX_ROT_LU[X][MIN_X]= MIN_X;
		FACE_INDEX_ROT_LU[X][MAX_X]= MAX_X;
		FACE_INDEX_ROT_LU[X][MIN_Y]= MIN_Z;
		FACE_INDEX_ROT_LU[X][MAX_Y]= MAX_Z;
		FACE_INDEX_ROT_LU[X][MIN_Z]= MAX_Y;
		FACE_INDEX_ROT_LU[X][MAX_Z]= MIN_Y;

		FACE_INDEX_ROT_LU[Y][MIN_X]= MAX_Z;
		FACE_INDEX_ROT_LU[Y][MAX_X]= MIN_Z;
		FACE_INDEX_ROT_LU[Y][MIN_Y]= MIN_Y;
		FACE_INDEX_ROT_LU[Y][MAX_Y]= MAX_Y;
		FACE_INDEX_ROT_LU[Y][MIN_Z]= MIN_X;
		FACE_INDEX_ROT_LU[Y][MAX_Z]= MAX_X;

		FACE_INDEX_ROT_LU[Z][MIN_X]= MIN_Y;
		FACE_INDEX_ROT_LU[Z][MAX_X]= MAX_Y;
		FACE_INDEX_ROT_LU[Z][MIN_Y]= MAX_X;
		FACE_INDEX_ROT_LU[Z][MAX_Y]= MIN_X;
		FACE_INDEX_ROT_LU[Z][MIN_Z]= MIN_Z;
		FACE_INDEX_ROT_LU[Z][MAX_Z]= MAX_Z;
	}

	/**
	 * Outward unit normal for each face, indexed by the face constants, so s_faceDirs[MAX_Z] is
	 * +Z.
	 */
	private static final Vector3d[] s_faceDirs;
	static {
		s_faceDirs = new Vector3d[NUM_FACES];
		s_faceDirs[MIN_X]= GeomConstants.VEC3D_XNEG;
		s_faceDirs[MAX_X]= GeomConstants.VEC3D_XPOS;
		s_faceDirs[MIN_Y]= GeomConstants.VEC3D_YNEG;
		s_faceDirs[MAX_Y]= GeomConstants.VEC3D_YPOS;
		s_faceDirs[MIN_Z]= GeomConstants.VEC3D_ZNEG;
		s_faceDirs[MAX_Z]= GeomConstants.VEC3D_ZPOS;
	}

	/**
	 * Inverse of s_faceDirs. It allows a tolerance of 1e-6 per component, so a direction such as
	 * (0, 0, 0.9999999) still maps to MAX_Z. Any direction that is not close to an axis, such as
	 * (0.7, 0.7, 0), gives -1.
	 */
	protected static int getIndexForFaceDir(Vector3d dir) {
		if (dir.epsilonEquals(GeomConstants.VEC3D_XNEG, 1.0e-6d))
			return MIN_X;
		if (dir.epsilonEquals(GeomConstants.VEC3D_XPOS, 1.0e-6d))
			return MAX_X;
		if (dir.epsilonEquals(GeomConstants.VEC3D_YNEG, 1.0e-6d))
			return MIN_Y;
		if (dir.epsilonEquals(GeomConstants.VEC3D_YPOS, 1.0e-6d))
			return MAX_Y;
		if (dir.epsilonEquals(GeomConstants.VEC3D_ZNEG, 1.0e-6d))
			return MIN_Z;
		if (dir.epsilonEquals(GeomConstants.VEC3D_ZPOS, 1.0e-6d))
			return MAX_Z;
		return -1;
	}


	@Override
	public String toString() {
		final UnitPoint3D min = d_minPoint;
		final UnitPoint3D max = d_maxPoint;

		// If either corner is null, only the class name is printed; coordinates are always
		// converted to metres.
		String str = null;
		if (max != null && min != null) {
			final BaseUnit unit = SI.METER;
			str =
			getClass().getName()+": ("
			+Global.format(min.x(unit))
			+", "
			+Global.format(min.y(unit))
			+", "
			+Global.format(min.z(unit))
			+") to ("
			+Global.format(max.x(unit))
			+", "
			+Global.format(max.y(unit))
			+", "
			+Global.format(max.z(unit))
			+")";
		} else {
			str = getClass().getName();
		}

		// The name is appended in brackets only when it is non-null and non-empty.
		if (d_name != null && !d_name.equals("")) {
			str+=" ["+d_name+"]";
		}

		return str;
	}

	/**
	 * Both corner points must be non-null here, unlike in toString.
	 */
	protected AABoxGeom convertGeom() {
		return new AABoxGeom(
				d_minPoint.getPoint3dValue(Geometry.LU),
				d_maxPoint.getPoint3dValue(Geometry.LU), 0);
	}

	public static class AAlignedFDSObjectFace extends AbstractFace implements Serializable {
		static final long serialVersionUID = 1L;
		protected AAlignedFDSObject d_block;
		/**
		 * One of the six face constants above.
		 */
		protected byte d_index;	// MIN_X, MAX_X, etc.
	}
}
