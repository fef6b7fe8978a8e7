package eltabex.legacy_2006_2.geom;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/** The displayed geometry of 2006 model objects: a list of primitives, in GEOM_LENGTH_UNIT. */
public class Geometry {
	/** The unit of the geometry's coordinates. */
	public static final Unit GEOM_LENGTH_UNIT = SI.METER;

	private final List<Primitive> d_prims = new ArrayList<Primitive>();

	/** @return the unit normal of the plane through a, b and c (counter-clockwise seen from its front). */
	public static Vector3d calcNormal(Point3d a, Point3d b, Point3d c) {
		Vector3d u = new Vector3d(), v = new Vector3d(), n = new Vector3d();
		u.sub(b, a);
		v.sub(c, a);
		n.cross(u, v);
		if (n.lengthSquared() > 0)
			n.normalize();
		return n;
	}

	/** Adds a four-cornered face. */
	public void addQuad(Point3d[] quad) {
		d_prims.add(new Polygon(new PrimProps(), quad));
	}

	public List<Primitive> getPrimitives() {
		return d_prims;
	}
}
