/*
 * Immutable location of something attached to geometry: a point in length units, a face normal and
 * a rotation in degrees. setLoc and transform return new instances instead of changing this one.
 * toTransform turns position and normal into a 4x4 matrix that rotates the base direction (0,0,-1)
 * onto the normal and then translates to the location.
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
 * An input-point for something that's attached to a geometry.
 * 
 */
public class AttachedPointLoc implements Serializable {
	static final long serialVersionUID = 1L;
	/** Position and alignment information wrt. the hostObject. */
	public final UnitPoint3D d_location;// 3
	/** Point on sphere in direction of probe wrt. base-dir 0,0,-1. */
	public final Vector3d d_faceNormal;// 3
	/** Rotation around base-dir 0,0,-1 in degs. */
	public final UnitDouble d_rotation;// 1

	public AttachedPointLoc() {
		this(Geometry.UP3D_ZERO);
	}

	public AttachedPointLoc(UnitPoint3D location) {
		this(location, new Vector3d(0, 0, -1));
	}

	public AttachedPointLoc(UnitPoint3D location, Vector3d faceNormal) {
		this(location, faceNormal, new UnitDouble(0, NonSI.DEGREE_ANGLE));
	}

	public AttachedPointLoc(UnitPoint3D location, Vector3d faceNormal, UnitDouble rotation) {
		// Stores the given objects as they are, without copying; the final fields do not stop
		// later changes to a shared Vector3d.
		this.d_location = location;
		this.d_faceNormal = faceNormal;
		d_rotation = rotation;
	}

	public AttachedPointLoc setLoc(Point3d location) {
		// The point is read as being in Geometry.LU; normal and rotation are carried over.
		return new AttachedPointLoc(new UnitPoint3D(location, Geometry.LU), d_faceNormal, d_rotation);
	}

	public Matrix4d toTransform() {
		Matrix4d trans = new Matrix4d();
		trans.setIdentity();
		trans.setTranslation(d_location.getVector3dValue(Geometry.LU));
		// When the normal already equals the base direction, the matrix is a pure translation.
		if (!s_baseRotVec.equals(d_faceNormal)) {
			Vector3d cross = Util3D.cross(s_baseRotVec, d_faceNormal);
			// A zero cross product means the normal is opposite to the base, e.g. (0,0,1); the x
			// axis is then used with an angle of pi, which flips (0,0,-1) to (0,0,1).
			if (cross.lengthSquared() == 0)
				cross.set(1, 0, 0);
			double angle = s_baseRotVec.angle(d_faceNormal);
			// Multiplying on the right applies the rotation to points before the translation.
			trans.mul(Util.rotMat(cross.x, cross.y, cross.z, angle));
		}
		return trans;
	}

	public FreePointLoc toFreePoint() {
		// Keeps the same three values, with the face normal becoming the orientation.
		return new FreePointLoc(d_location, d_faceNormal, d_rotation);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AttachedPointLoc))
			return false;
		AttachedPointLoc fp = (AttachedPointLoc) o;
		return d_location.equals(fp.d_location) && d_faceNormal.equals(fp.d_faceNormal)
				&& d_rotation.equals(fp.d_rotation);
	}

	@Override
	public int hashCode() {
		// Sums the hashes of the same fields that equals compares, so equal objects hash alike.
		return 596934774 + d_location.hashCode() + d_faceNormal.hashCode() + d_rotation.hashCode();
	}

	public void getBounds(AABox box, Unit unit) {
		// Only the location point is added, so the box spans that single point.
		box.add(d_location.getValue(unit));
	}

	public UnitAABox getBounds() {
		AABox box = new AABox();
		getBounds(box, Geometry.LU);
		return new UnitAABox(box, Geometry.LU);
	}

	public AttachedPointLoc transform(Matrix4d trans) {
		UnitPoint3D loc = Geometry.xform(trans, d_location);
		Vector3d fN = Util3D.xform(trans, d_faceNormal);
		// The normal is renormalized because scaling in the matrix would change its length; the
		// rotation is kept as is.
		fN.normalize();
		return new AttachedPointLoc(loc, fN, d_rotation);
	}

	private static final Vector3d s_baseRotVec = new Vector3d(0, 0, -1);
}
