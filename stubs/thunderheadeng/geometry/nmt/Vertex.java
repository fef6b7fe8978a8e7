// Part of the stand-in for the vendor library package thunderheadeng.geometry.nmt (not available): written from its callers.
package thunderheadeng.geometry.nmt;

import javax.vecmath.Point3d;

/** A vertex of a face model. */
public class Vertex {
	public final Point3d loc;

	public Vertex(Point3d loc) {
		this.loc = loc;
	}
}
