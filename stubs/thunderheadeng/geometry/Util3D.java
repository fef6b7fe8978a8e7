// Stand-in for the vendor library class thunderheadeng.geometry.Util3D (not available): written from its callers.
package thunderheadeng.geometry;

import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** Small vector helpers; all return new objects. */
public final class Util3D {
	private Util3D() {
	}

	public static Point3d add(Point3d p, Vector3d v) {
		return new Point3d(p.x + v.x, p.y + v.y, p.z + v.z);
	}

	/** @return the vector from a to b */
	public static Vector3d vector(Point3d a, Point3d b) {
		return new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	public static Vector3d cross(Vector3d a, Vector3d b) {
		Vector3d c = new Vector3d();
		c.cross(a, b);
		return c;
	}

	/** @return p + t*dir */
	public static Point3d linePoint(Point3d p, Vector3d dir, double t) {
		return new Point3d(p.x + t * dir.x, p.y + t * dir.y, p.z + t * dir.z);
	}

	/** @return the direction transformed by the matrix (translation ignored) */
	public static Vector3d xform(Matrix4d m, Vector3d v) {
		Vector3d r = new Vector3d(v);
		m.transform(r);
		return r;
	}

	/** @return 0, 1 or 2 for the axis (x, y, z) the vector is most nearly parallel to */
	public static int getClosestAxis(Vector3d v) {
		double ax = Math.abs(v.x), ay = Math.abs(v.y), az = Math.abs(v.z);
		return ax >= ay && ax >= az ? 0 : ay >= az ? 1 : 2;
	}

	/** @return the unit normal of a planar polygon (Newell's method; counter-clockwise is positive), or null if degenerate */
	public static Vector3d simplePolygonNormal(List<Point3d> pts) {
		Vector3d n = new Vector3d();
		for (int i = 0, c = pts.size(); i < c; i++) {
			Point3d a = pts.get(i), b = pts.get((i + 1) % c);
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		double len = n.length();
		if (len == 0 || Double.isNaN(len))
			return null;
		n.scale(1 / len);
		return n;
	}
}
