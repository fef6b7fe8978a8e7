// Stand-in for the vendor library class thunderheadeng.geometry.Plane3d (not available): written from its callers.
package thunderheadeng.geometry;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

/** Plane x*X + y*Y + z*Z + w = 0; (x, y, z) is the normal. */
public class Plane3d implements Serializable {
	static final long serialVersionUID = 1L;

	public final double x, y, z, w;

	public Plane3d(double x, double y, double z, double w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/** Plane through a point with the given normal (normalized here). */
	public Plane3d(Vector3d normal, Point3d p) {
		this(normal.x / normal.length(), normal.y / normal.length(), normal.z / normal.length(),
				-(normal.x * p.x + normal.y * p.y + normal.z * p.z) / normal.length());
	}

	public Vector3d getNormal() {
		return new Vector3d(x, y, z);
	}

	/** @return the signed distance of the point (in units of the normal's length) */
	public double distance(Point3d p) {
		return x * p.x + y * p.y + z * p.z + w;
	}

	/** @return this plane moved by the transform, with a unit normal */
	public Plane3d transformBy(Matrix4d m) {
		Matrix4d it = new Matrix4d(m);
		it.invert();
		it.transpose();
		Vector4d v = new Vector4d(x, y, z, w);
		it.transform(v);
		double len = Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
		return new Plane3d(v.x / len, v.y / len, v.z / len, v.w / len);
	}
}
