// Stand-in for the host program's loader API interface pyroloader.IPyroGeom (not available): written from its callers.
package pyroloader;

import java.util.Collection;

/**
 * Geometry handed to the host. Types: 1 group, 2 transformed, 3 mesh, 4 box, 5 polygon, 6 polyline, 7 point,
 * 0 a type the host does not support. The members that do not apply to the type return null.
 */
public interface IPyroGeom {
	int getType();

	/** @return the mesh's primitive type: 1 points, 2 lines, 3 triangles, 4 quads; 0 for other geometry. */
	int getSubType();

	/** @return the minimum and maximum corner. */
	PyroPoint3d[] getBoundingBox();

	int getNumPrims();

	Collection<? extends IPyroGeom> getChildren();

	/** @return the geometry a proxy stands for. */
	IPyroGeom getBaseGeom();

	/** @return the 4x4 matrix of a transformed geometry, row by row. */
	double[] getTransform();

	PyroPoint3d[] getVerts();

	int[] getIndices();

	/** @return the minimum and maximum corner of a box. */
	PyroPoint3d[] getCorners();

	short getFaceSwizzle();

	/** @return the loops of a polygon. */
	PyroPoint3d[][] getLoops();

	/** @return the points of a polyline. */
	PyroPoint3d[] getPoints();

	PyroPoint3d getLocation();
}
