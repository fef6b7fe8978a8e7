// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IUVObj (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.io.Serializable;

/** Texture coordinate generators per primitive index. */
public interface IUVObj extends Serializable {
	IUVPrim get(int prim);

	/** @return an iterator starting at the primitive */
	IUVPrimIterator iterator(int prim);
}
