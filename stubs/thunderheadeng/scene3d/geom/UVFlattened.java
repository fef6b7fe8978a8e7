// Stand-in for the vendor library class thunderheadeng.scene3d.geom.UVFlattened (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.util.NoSuchElementException;

/** One generator per primitive. */
public class UVFlattened implements IUVObj {
	static final long serialVersionUID = 1L;

	private final IUVPrim[] d_prims;

	public UVFlattened(IUVPrim[] prims) {
		d_prims = prims.clone();
	}

	@Override
	public IUVPrim get(int prim) {
		return d_prims[prim];
	}

	@Override
	public IUVPrimIterator iterator(final int prim) {
		return new IUVPrimIterator() {
			private int d_next = prim;

			@Override
			public boolean hasNext() {
				return d_next < d_prims.length;
			}

			@Override
			public IUVPrim next() {
				if (!hasNext())
					throw new NoSuchElementException();
				return d_prims[d_next++];
			}

			@Override
			public void skip(int count) {
				d_next += count;
			}
		};
	}
}
