package eltabex.io.fds.v6.common;

import javax.vecmath.Vector3d;

/**
 * Geometry conversions between the model and FDS 6 records.
 */
public class GeomUtil {

	/**
	 * @return the FDS orientation (IOR) of a normal along an axis: +-1, +-2, +-3 for x, y, z; 0 for no normal or
	 * one that is not along an axis.
	 */
	public static int toFDSVec(Vector3d normal) {
		if (normal == null)
			return 0;
		double[] v = { normal.x, normal.y, normal.z };
		for (int a = 0; a < 3; a++)
			if (v[a] != 0 && v[(a + 1) % 3] == 0 && v[(a + 2) % 3] == 0)
				return v[a] > 0 ? a + 1 : -(a + 1);
		return 0;
	}

	/** @return the unit normal along an axis for an FDS orientation (IOR), or null for 0. */
	public static Vector3d fromFDSVec(int ior) {
		if (ior == 0)
			return null;
		Vector3d v = new Vector3d();
		int a = Math.abs(ior) - 1;
		v.setX(a == 0 ? Math.signum(ior) : 0);
		v.setY(a == 1 ? Math.signum(ior) : 0);
		v.setZ(a == 2 ? Math.signum(ior) : 0);
		return v;
	}
}
