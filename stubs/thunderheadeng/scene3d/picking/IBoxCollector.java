// Stand-in for the vendor library class thunderheadeng.scene3d.picking.IBoxCollector (not available): written from its callers.
package thunderheadeng.scene3d.picking;

/** Receives the objects found by a box pick. */
public interface IBoxCollector {
	void add(Object obj);
}
