package eltabex.legacy_2006_2.geom;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** A flat piece of displayed geometry, with its display properties. */
public interface Primitive {
	PrimProps getProps();

	void setProps(PrimProps props);

	Point3d[] getPoints();

	Vector3d getNormal();
}
