// Stand-in for the host program's loader API class pyroloader.PyroPoint2d (not available): written from its callers.
package pyroloader;

/** A texture coordinate. */
public class PyroPoint2d {
	public final double x, y;

	public PyroPoint2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
