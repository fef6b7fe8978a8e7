// Stand-in for the host program's loader API class pyroloader.PyroPoint3d (not available): written from its callers.
package pyroloader;

/** A point in model space (m). */
public class PyroPoint3d {
	public final double x, y, z;

	public PyroPoint3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
