// Stand-in for the vendor library class thunderheadeng.scene3d.geom.UVBuilder (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.util.ArrayList;
import java.util.List;

/** Collects generators primitive by primitive. */
public class UVBuilder {
	private final List<IUVPrim> d_prims = new ArrayList<IUVPrim>();

	public void add(IUVPrim prim) {
		d_prims.add(prim);
	}

	/** Adds the generators of the first count primitives of the source. */
	public void add(IUVObj obj, int count) {
		add(obj.iterator(0), count);
	}

	/** Adds the next count generators of the iterator ({@link UVEmpty#PRIM} once it is exhausted). */
	public void add(IUVPrimIterator it, int count) {
		for (int i = 0; i < count; i++)
			d_prims.add(it.hasNext() ? it.next() : UVEmpty.PRIM);
	}

	public IUVObj finish() {
		return UVUtil.compact(d_prims.toArray(new IUVPrim[d_prims.size()]));
	}
}
