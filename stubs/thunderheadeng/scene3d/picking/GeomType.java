// Stand-in for the vendor library class thunderheadeng.scene3d.picking.GeomType (not available): written from its callers.
package thunderheadeng.scene3d.picking;

/** Kind of primitive part a pick hit: points, curves, faces, or the edges and corners of faces. */
public enum GeomType {
	VERTEX, EDGE, FACE, FACE_EDGE, FACE_VERTEX
}
