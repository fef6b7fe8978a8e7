package eltabex.legacy_2006_2;

import javax.vecmath.Vector3d;

/** A direction (e.g. the orientation of a sprinkler), with public x, y and z. */
public class DirectionVector extends Vector3d {
	static final long serialVersionUID = 1L;

	public DirectionVector(double x, double y, double z) {
		super(x, y, z);
	}
}
