/*
 * Immutable free-standing point such as a probe: a location in length units, an orientation vector
 * and a rotation in degrees. setLoc and transform return new instances. toTransform builds a
 * matrix that rotates (0,0,-1) onto the orientation and then translates to the location.
 */
package eltabex.domain.geom;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.Unit;

import eltabex.geom.Geometry;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.units.UnitAABox;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

/**
 * A probe/thermocouple/etc. It is not attached to any geometry or face.
 * 
 */
public class FreePointLoc implements Serializable {
	static final long serialVersionUID = 1L;
	/** Position information. 3xD. */
	public final UnitPoint3D d_location;// 3
	/** Point on sphere in direction of probe wrt. base-dir 0,0,-1. */
	public final Vector3d d_orientation;// 3
	/** Rotation around base-dir 0,0,-1 in degs. */
	public final UnitDouble d_rotation;// 1

	public FreePointLoc() {
		this(Geometry.UP3D_ZERO);
	}

	public FreePointLoc(UnitPoint3D location) {
		this(location, new Vector3d(0, 0, -1));
	}

	public FreePointLoc(UnitPoint3D location, Vector3d orientation) {
		this(location, orientation, new UnitDouble(0, NonSI.DEGREE_ANGLE));
	}

	public FreePointLoc(UnitPoint3D location, Vector3d orientation, UnitDouble rotation) {
		// Stores the given objects without copying them.
		this.d_location = location;
		this.d_orientation = orientation;
		d_rotation = rotation;
	}

	public FreePointLoc setLoc(Point3d location) {
		// The location is read in Geometry.LU; orientation and rotation are kept.
		return new FreePointLoc(new UnitPoint3D(location, Geometry.LU), d_orientation, d_rotation);
	}

	public Matrix4d toTransform() {
		Matrix4d trans = new Matrix4d();
		trans.setIdentity();
		trans.setTranslation(d_location.getVector3dValue(Geometry.LU));
		// An orientation equal to the base direction gives a translation-only matrix.
		if (!s_baseRotVec.equals(d_orientation)) {
			Vector3d cross = Util3D.cross(s_baseRotVec, d_orientation);
			// A zero cross product means the orientation points opposite the base, e.g. (0,0,1);
			// rotating by pi about x turns (0,0,-1) into (0,0,1).
			if (cross.lengthSquared() == 0)
				cross.set(1, 0, 0);
			double angle = s_baseRotVec.angle(d_orientation);
			// Right multiplication means points are rotated first, then moved to the location.
			trans.mul(Util.rotMat(cross.x, cross.y, cross.z, angle));
		}
		return trans;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FreePointLoc))
			return false;
		FreePointLoc fp = (FreePointLoc) o;
		return d_location.equals(fp.d_location) && d_orientation.equals(fp.d_orientation)
				&& d_rotation.equals(fp.d_rotation);
	}

	@Override
	public int hashCode() {
		// Sums the hashes of the same fields that equals compares, so equal points hash alike.
		return 16851725 + d_location.hashCode() + d_orientation.hashCode() + d_rotation.hashCode();
	}

	public void getBounds(AABox res, Unit unit) {
		// Adds the single location point; the orientation does not widen the box.
		res.add(d_location.getValue(unit));
	}

	public UnitAABox getBounds() {
		AABox box = new AABox();
		getBounds(box, Geometry.LU);
		return new UnitAABox(box, Geometry.LU);
	}

	public FreePointLoc transform(Matrix4d trans) {
		UnitPoint3D loc = Geometry.xform(trans, d_location);
		Vector3d fN = Util3D.xform(trans, d_orientation);
		// Renormalized because a scaling matrix would change the vector's length; the rotation is
		// copied unchanged.
		fN.normalize();
		return new FreePointLoc(loc, fN, d_rotation);
	}

	private static final Vector3d s_baseRotVec = new Vector3d(0, 0, -1);
}
