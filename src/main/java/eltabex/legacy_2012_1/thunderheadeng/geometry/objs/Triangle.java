/*
 * A single-loop Polygon of three vertices that inherits normal, containment and triangulation
 * unchanged.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

/** A triangle face. */
public class Triangle extends Polygon {
	static final long serialVersionUID = 1L;

	public Triangle(Point3d p1, Point3d p2, Point3d p3) {
		super(new Point3d[] { p1, p2, p3 });
	}
}
