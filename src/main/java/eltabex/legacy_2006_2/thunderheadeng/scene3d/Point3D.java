package eltabex.legacy_2006_2.thunderheadeng.scene3d;

import javax.vecmath.Point3d;

/** A point of the 2006 scene graph: public x, y and z. */
public class Point3D extends Point3d {
	static final long serialVersionUID = 1L;

	public Point3D(double x, double y, double z) {
		super(x, y, z);
	}
}
