package eltabex.legacy_2012_1.legacy.v31.geom;

import java.io.Serializable;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;

public class Polygon implements Serializable {
	private static final long serialVersionUID = 1;

	/** Contains the Point3d objects associated with this polygon. */
	protected Point3d[] d_points;

	/**
	 * Passes every point to ab.add, so the caller's box is updated in place rather than a new one
	 * returned.
	 */
	public void getBoundingBox(AABox ab) {
		ab.add(d_points);
	}
}
