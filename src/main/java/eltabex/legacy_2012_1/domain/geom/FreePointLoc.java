/*
 * Holds an immutable placement for a point object: a location, an orientation vector and a
 * rotation value. toTransform turns the location and orientation into a matrix that rotates the
 * base direction (0,0,-1) onto the orientation and then translates. setLoc and transform return
 * new instances, leaving this one unchanged.
 */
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
public class FreePointLoc implements Serializable, ILegacy_2012_1 {

	static final long serialVersionUID = 1L;

	public final UnitPoint3D d_location;
	public final Vector3d d_orientation;
	public final UnitDouble d_rotation;

	/** Initially we're pointing downwards */
	private static final Vector3d s_baseRotVec = new Vector3d(0,0,-1);
	
	public FreePointLoc() {
		this(Geometry.UP3D_ZERO);
	}
	
	public FreePointLoc(final UnitPoint3D location) {
		// This default equals the base direction, so toTransform applies no rotation.
		this(location, new Vector3d(0,0,-1));
	}
	
	public FreePointLoc(final UnitPoint3D location, final Vector3d faceNormal) {
		this(location, faceNormal, new UnitDouble(0, NonSI.DEGREE_ANGLE));
	}
	
	public FreePointLoc(final UnitPoint3D location, final Vector3d orientation, final UnitDouble rotation) {
		d_location = location;
		d_orientation = orientation;
		d_rotation = rotation;
	}

	public eltabex.domain.geom.FreePointLoc fromLegacy(final LegacyDictionary_2012_1 dict) {
		return new eltabex.domain.geom.FreePointLoc(
				d_location.fromLegacy(dict),
				d_orientation,
				d_rotation.fromLegacy(dict)
		);
	}

	/**
	 * loc is read in Geometry.LU; orientation and rotation are kept.
	 */
	public FreePointLoc setLoc(final Point3d loc) {
		return new FreePointLoc(new UnitPoint3D(loc, Geometry.LU), d_orientation, d_rotation);
	}
	
	public Matrix4d toTransform() {
		final Matrix4d m = new Matrix4d();
		m.setIdentity();
		// m.mul then gives translation times rotation, so points are rotated first and translated
		// second.
		m.setTranslation(d_location.getVector3dValue(Geometry.LU));
		if (!s_baseRotVec.equals(d_orientation)) {
			final Vector3d axis = Util3D.cross(s_baseRotVec, d_orientation);
			// The cross product is zero when the orientation is parallel to the base, for example
			// (0,0,1), which gives an angle of pi about X. Orientation (1,0,0) gives axis (0,-1,0)
			// and an angle of pi/2.
			if (axis.lengthSquared() == 0) axis.set(1, 0, 0);
			final double angle = s_baseRotVec.angle(d_orientation);
			m.mul(Util.rotMat(axis.x, axis.y, axis.z, angle));
		}
		return m;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof FreePointLoc)) return false;
		final FreePointLoc p = (FreePointLoc)o;
		// Components are compared exactly, with no tolerance.
		return d_location.equals(p.d_location) && d_orientation.equals(p.d_orientation) && d_rotation.equals(p.d_rotation);
	}
	
	public int hashCode() {
		// Sums the same three field hashes that equals compares.
		return 16851725 + d_location.hashCode() + d_orientation.hashCode() + d_rotation.hashCode();
	}
	
	/** Gets the bounds, not taking into consideration the aligned boxes this gets attached to */
	public void getBounds(final AABox box, final Unit unit) {
		// Only the location point is added, so a fresh box becomes a single point.
		box.add(d_location.getValue(unit));
	}

	public UnitAABox getBounds() {
		final AABox box = new AABox();
		getBounds(box, Geometry.LU);
		return new UnitAABox(box, Geometry.LU);
	}
	
	public FreePointLoc transform(final Matrix4d xform) {
		final UnitPoint3D l = Geometry.xform(xform, d_location);
		final Vector3d ori  = Util3D.xform(xform, d_orientation);
		// Renormalized because a scaling matrix changes the vector's length; the rotation value is
		// kept as it is.
		ori.normalize();
		return new FreePointLoc(l, ori, d_rotation);
	}
}
