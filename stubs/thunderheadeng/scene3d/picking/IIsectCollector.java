// Stand-in for the vendor library class thunderheadeng.scene3d.picking.IIsectCollector (not available): written from its callers.
package thunderheadeng.scene3d.picking;

import javax.vecmath.Point3d;

import thunderheadeng.geometry.objs.IPrimitive;

/** Receives the hits of a ray pick: the (tag) object, the hit point, its kind and the primitive hit. */
public interface IIsectCollector {
	void add(Object obj, Point3d pt, GeomType type, IPrimitive prim);

	/** A hit on an unbounded primitive (e.g. an infinite plane). */
	void addInfinite(Object obj, Point3d pt, GeomType type, IPrimitive prim);
}
