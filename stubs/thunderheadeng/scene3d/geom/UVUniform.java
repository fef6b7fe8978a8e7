// Stand-in for the vendor library class thunderheadeng.scene3d.geom.UVUniform (not available): written from its callers.
package thunderheadeng.scene3d.geom;

/** The same generator for every primitive. */
public class UVUniform implements IUVObj {
	static final long serialVersionUID = 1L;

	private final IUVPrim d_prim;

	public UVUniform(IUVPrim prim) {
		d_prim = prim;
	}

	@Override
	public IUVPrim get(int prim) {
		return d_prim;
	}

	@Override
	public IUVPrimIterator iterator(int prim) {
		return new IUVPrimIterator() {
			@Override
			public boolean hasNext() {
				return true;
			}

			@Override
			public IUVPrim next() {
				return d_prim;
			}

			@Override
			public void skip(int count) {
			}
		};
	}
}
