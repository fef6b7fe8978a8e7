/*
 * Holds a segment's two endpoints as private copies, copying on construction and on every get, so
 * callers never share the stored points.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry;

import java.io.Serializable;

import javax.vecmath.Point3d;

/** A segment between two points. */
public class LineSeg3D implements Serializable {
	static final long serialVersionUID = 1L;

	private final Point3d d_p1, d_p2;

	public LineSeg3D(Point3d p1, Point3d p2) {
		d_p1 = new Point3d(p1);
		d_p2 = new Point3d(p2);
	}

	public Point3d getP1() {
		return new Point3d(d_p1);
	}

	public Point3d getP2() {
		return new Point3d(d_p2);
	}
}
