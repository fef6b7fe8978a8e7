package eltabex.legacy_2012_1.thunderheadeng.geometry.nmt;

/** A directed edge of a face loop, from v1 to v2. */
public class Edge {
	private final Vertex d_v1, d_v2;

	public Edge(Vertex v1, Vertex v2) {
		d_v1 = v1;
		d_v2 = v2;
	}

	public Vertex v1() {
		return d_v1;
	}

	public Vertex v2() {
		return d_v2;
	}
}
