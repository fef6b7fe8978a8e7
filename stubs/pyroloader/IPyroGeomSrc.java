// Stand-in for the host program's loader API interface pyroloader.IPyroGeomSrc (not available): written from its callers.
package pyroloader;

import java.awt.Color;
import java.util.Collection;

/**
 * A model object with geometry. Types: 1 group, 2 vent, 3 obstruction, 4 hole, 5 mesh, 0 other.
 */
public interface IPyroGeomSrc {
	/** Texture coordinates of the primitives: shared UV points and, per primitive, their indices (or null). */
	public static class TexCoords {
		public final PyroPoint2d[] uvs;
		public final int[][] primIndices;

		public TexCoords(PyroPoint2d[] uvs, int[][] primIndices) {
			this.uvs = uvs;
			this.primIndices = primIndices;
		}
	}

	int getType();

	String getName();

	/** @return the members of a group, or null if the object is not a group. */
	Collection<IPyroGeomSrc> getChildren();

	/** @return the colour of each primitive, or one colour if all are alike. */
	Color[] getColors();

	IPyroSurface[] getSurfaces();

	/** @return the properties of each primitive, or one if all are alike. */
	IPyroPrimProps[] getPrimProps();

	TexCoords getTexCoords();

	IPyroGeom getGeom();
}
