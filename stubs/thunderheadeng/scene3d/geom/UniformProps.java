// Stand-in for the vendor library class thunderheadeng.scene3d.geom.UniformProps (not available): written from its callers.
package thunderheadeng.scene3d.geom;

/** The same properties for every primitive. */
public class UniformProps implements IPropsSrc {
	static final long serialVersionUID = 1L;

	private final IPrimProps d_props;

	public UniformProps(IPrimProps props) {
		d_props = props;
	}

	@Override
	public IPrimProps get(int prim) {
		return d_props;
	}

	@Override
	public int getUniformCount(int prim, int max) {
		return max;
	}

	@Override
	public IPropsSrc subset(int offset, int count) {
		return this;
	}
}
