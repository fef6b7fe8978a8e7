// Stand-in for the vendor library class thunderheadeng.scene3d.geom.PropsBuilder (not available): written from its callers.
package thunderheadeng.scene3d.geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects properties primitive by primitive as runs of equal entries; {@link #finalizeProps()} gives
 * the most compact source (uniform, flattened or runs).
 */
public class PropsBuilder implements IPropsSrc {
	static final long serialVersionUID = 1L;

	private final List<IPrimProps> d_props = new ArrayList<IPrimProps>();
	/** End (exclusive) primitive index of each run. */
	private int[] d_ends = new int[4];

	public void add(IPrimProps props) {
		add(props, 1);
	}

	public void add(IPrimProps props, int count) {
		if (count <= 0)
			return;
		int n = d_props.size(), size = size();
		if (n > 0 && d_props.get(n - 1).equals(props)) {
			d_ends[n - 1] += count;
			return;
		}
		if (n == d_ends.length)
			d_ends = Arrays.copyOf(d_ends, 2 * n);
		d_props.add(props);
		d_ends[n] = size + count;
	}

	/** Adds the properties of the first count primitives of the source. */
	public void add(IPropsSrc props, int count) {
		for (int i = 0; i < count;) {
			int n = props.getUniformCount(i, count - i);
			add(props.get(i), n);
			i += n;
		}
	}

	private int size() {
		return d_props.isEmpty() ? 0 : d_ends[d_props.size() - 1];
	}

	private int run(int prim) {
		if (prim < 0 || prim >= size())
			throw new IndexOutOfBoundsException("primitive " + prim + " of " + size());
		int lo = 0, hi = d_props.size() - 1;
		while (lo < hi) {
			int mid = (lo + hi) / 2;
			if (d_ends[mid] > prim)
				hi = mid;
			else
				lo = mid + 1;
		}
		return lo;
	}

	@Override
	public IPrimProps get(int prim) {
		return d_props.get(run(prim));
	}

	@Override
	public int getUniformCount(int prim, int max) {
		return Math.min(max, d_ends[run(prim)] - prim);
	}

	@Override
	public IPropsSrc subset(int offset, int count) {
		PropsBuilder b = new PropsBuilder();
		for (int i = offset; i < offset + count;) {
			int n = getUniformCount(i, offset + count - i);
			b.add(get(i), n);
			i += n;
		}
		return b.finalizeProps();
	}

	/** @return the collected properties; later additions to this builder do not change them */
	public IPropsSrc finalizeProps() {
		int n = d_props.size();
		if (n == 1)
			return new UniformProps(d_props.get(0));
		if (size() == n)
			return new FlattenedProps(d_props.toArray(new IPrimProps[n]));
		PropsBuilder r = new PropsBuilder();
		r.d_props.addAll(d_props);
		r.d_ends = Arrays.copyOf(d_ends, n);
		return r;
	}
}
