// Stand-in for the vendor library class thunderheadeng.scene3d.geom.IPropsSrc (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.io.Serializable;

/** Display properties per primitive index. */
public interface IPropsSrc extends Serializable {
	IPrimProps get(int prim);

	/** @return how many primitives from prim on (at most max) share the same properties */
	int getUniformCount(int prim, int max);

	/** @return the properties of primitives offset .. offset+count-1, renumbered from 0 */
	IPropsSrc subset(int offset, int count);
}
