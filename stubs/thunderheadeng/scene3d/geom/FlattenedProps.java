// Stand-in for the vendor library class thunderheadeng.scene3d.geom.FlattenedProps (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.util.Arrays;

/** One properties entry per primitive. */
public class FlattenedProps implements IPropsSrc {
	static final long serialVersionUID = 1L;

	private final IPrimProps[] d_props;

	public FlattenedProps(IPrimProps... props) {
		d_props = props.clone();
	}

	@Override
	public IPrimProps get(int prim) {
		return d_props[prim];
	}

	@Override
	public int getUniformCount(int prim, int max) {
		int n = 1;
		while (n < max && prim + n < d_props.length && d_props[prim + n].equals(d_props[prim]))
			n++;
		return Math.min(n, max);
	}

	@Override
	public IPropsSrc subset(int offset, int count) {
		return new FlattenedProps(Arrays.copyOfRange(d_props, offset, offset + count));
	}
}
