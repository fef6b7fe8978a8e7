// Stand-in for the vendor library class thunderheadeng.scene3d.picking.RayPointProx (not available): written from its callers.
package thunderheadeng.scene3d.picking;

/** Closeness of a hit to the pick ray: screen distance first, then ray parameter (depth). */
public class RayPointProx implements Comparable<RayPointProx> {
	public final double t;
	public final double dist;

	public RayPointProx(double t, double dist) {
		this.t = t;
		this.dist = dist;
	}

	@Override
	public int compareTo(RayPointProx o) {
		int c = Double.compare(dist, o.dist);
		return c != 0 ? c : Double.compare(t, o.t);
	}
}
