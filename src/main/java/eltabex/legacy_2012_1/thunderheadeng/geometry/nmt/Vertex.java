package eltabex.legacy_2012_1.thunderheadeng.geometry.nmt;

import javax.vecmath.Point3d;

/** A vertex of a {@link Model}. */
public class Vertex {
	public final Point3d loc;

	public Vertex(Point3d loc) {
		this.loc = loc;
	}
}
