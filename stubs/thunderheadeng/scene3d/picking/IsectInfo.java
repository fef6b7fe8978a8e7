// Stand-in for the vendor library class thunderheadeng.scene3d.picking.IsectInfo (not available): written from its callers.
package thunderheadeng.scene3d.picking;

import javax.vecmath.Point3d;

import thunderheadeng.geometry.objs.IPrimitive;

/** One pick hit. */
public class IsectInfo {
	public final Object obj;
	public final Point3d isectPoint;
	public final GeomType type;
	public final IPrimitive prim;

	public IsectInfo(Object obj, Point3d isectPoint, GeomType type, IPrimitive prim) {
		this.obj = obj;
		this.isectPoint = isectPoint;
		this.type = type;
		this.prim = prim;
	}
}
