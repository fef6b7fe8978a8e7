// Stand-in for the vendor library class thunderheadeng.geometry.nmt.Edge (not available): written from its callers.
package thunderheadeng.geometry.nmt;

/** An edge between two vertices of a face model. */
public class Edge {
	public final Vertex v1, v2;

	public Edge(Vertex v1, Vertex v2) {
		this.v1 = v1;
		this.v2 = v2;
	}
}
