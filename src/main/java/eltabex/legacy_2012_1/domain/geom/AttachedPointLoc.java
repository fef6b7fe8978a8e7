package eltabex.legacy_2012_1.domain.geom;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util3D;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitAABox;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

/**
 * Immutable transformation data. Normal and orientation vectors line up with Z
 * axis (negated). In the rest state, everything is perfectly aligned with the world
 * axes in local space. After rotating by rotVec and translating by the location,
 * we get the transformation matrix.
 */
public class AttachedPointLoc implements Serializable, ILegacy_2012_1 {

	static final long serialVersionUID = 1L;
	
	public final UnitPoint3D d_location;
	public final Vector3d d_faceNormal;
	public final UnitDouble d_rotation;
	
	/** Initially we're pointing downwards */
	private static final Vector3d s_baseRotVec = new Vector3d(0,0,-1);
	
	public AttachedPointLoc() {
		// Origin, normal (0,0,-1) and 0 degrees is the rest state, so toTransform gives a pure
		// translation.
		this(Geometry.UP3D_ZERO);
	}
	
	public AttachedPointLoc(final UnitPoint3D location) {
		this(location, new Vector3d(0,0,-1));
	}
	
	public AttachedPointLoc(final UnitPoint3D location, final Vector3d faceNormal) {
		this(location, faceNormal, new UnitDouble(0, NonSI.DEGREE_ANGLE));
	}

	public AttachedPointLoc(final UnitPoint3D location, final Vector3d faceNormal, final UnitDouble rotation) {
		d_location = location;
		d_faceNormal = faceNormal;
		d_rotation = rotation;
	}

	public eltabex.domain.geom.AttachedPointLoc fromLegacy(final LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.geom.AttachedPointLoc(
				d_location.fromLegacy(dict),
				d_faceNormal,
				d_rotation.fromLegacy(dict)
		);
	}

	public AttachedPointLoc setLoc(final Point3d loc) {
		return new AttachedPointLoc(new UnitPoint3D(loc, Geometry.LU), d_faceNormal, d_rotation);
	}

	public Matrix4d toTransform() {
		final Matrix4d m = new Matrix4d();
		m.setIdentity();
		// Translation is set before the rotation is multiplied in, giving T*R: rotate in local
		// space, then move to the location.
		m.setTranslation(d_location.getVector3dValue(Geometry.LU));
		// Exact comparison; a normal that only nearly matches the base still goes through the
		// cross product.
		if (!s_baseRotVec.equals(d_faceNormal)) {
			final Vector3d cross = Util3D.cross(s_baseRotVec, d_faceNormal);
			// Opposite vectors have no cross product; any axis perpendicular to the base works
			final Vector3d axis = cross.lengthSquared() == 0 ? new Vector3d(1,0,0) : cross;
			// Example: normal (0,1,0) gives axis (0,0,-1)x(0,1,0) = (1,0,0) and angle pi/2. Normal
			// (0,0,1) gives a zero cross, so the axis becomes X and the angle pi.
			final double angle = s_baseRotVec.angle(d_faceNormal);
			m.mul(Util.rotMat(axis.x, axis.y, axis.z, angle));
		}
		return m;
	}
	
	public FreePointLoc toFreePoint() {
		// Passes the same normal and rotation instances; neither class copies them.
		return new FreePointLoc(d_location, d_faceNormal, d_rotation);
	}
	
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof AttachedPointLoc)) return false;
		final AttachedPointLoc p = (AttachedPointLoc)o;
		return d_location.equals(p.d_location) && d_faceNormal.equals(p.d_faceNormal) && d_rotation.equals(p.d_rotation);
	}
	
	public int hashCode() {
		// Sums the same three fields that equals compares, so equal locations hash alike.
		return 596934774 + d_location.hashCode() + d_faceNormal.hashCode() + d_rotation.hashCode();
	}
	
	/** Gets the bounds, not taking into consideration the aligned boxes this gets attached to */
	public void getBounds(final AABox box, final Unit unit) {
		// Adds only the single location point, so the box grows by that one point.
		box.add(d_location.getValue(unit));
	}

	public UnitAABox getBounds() {
		final AABox box = new AABox();
		getBounds(box, Geometry.LU);
		return new UnitAABox(box, Geometry.LU);
	}
	
	public AttachedPointLoc transform(final Matrix4d xform) {
		final UnitPoint3D l = Geometry.xform(xform, d_location);
		final Vector3d norm = Util3D.xform(xform, d_faceNormal);
		// Normalized because a scaling transform changes the vector's length. The rotation angle
		// is carried over unchanged.
		norm.normalize();
		return new AttachedPointLoc(l, norm, d_rotation);
	}
}
