package eltabex.legacy_2012_1.thunderheadeng.geometry;

/** The tests the R-trees of the 2012 library search with. */
public final class RTree {
	private RTree() {
	}

	/** Tells how a node's box lies in the searched volume, as a {@link Containment} code. */
	public interface IRTreeTest {
		int testContainment(AABox box);
	}
}
