// Stand-in for the vendor library class thunderheadeng.scene3d.picking.IIsectFilter (not available): written from its callers.
package thunderheadeng.scene3d.picking;

/** Decides which objects and which kinds of primitive a pick may hit. */
public interface IIsectFilter {
	boolean acceptPickObject(Object obj);

	/** @return whether objects of the type may be accepted at all */
	boolean acceptPickObjType(Class<?> type);

	/** @return whether hits of the kind on the (tag) object are wanted */
	boolean acceptGeomType(Object obj, GeomType type);
}
