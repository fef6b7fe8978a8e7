// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IUVPrimIterator (not available): written from its callers.
package thunderheadeng.scene3d.geom;

/** Walks the generators of an {@link IUVObj}. */
public interface IUVPrimIterator {
	boolean hasNext();

	IUVPrim next();

	void skip(int count);
}
