package eltabex.domain.rasterization;

import java.util.List;

import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.geom.FDSObject;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.util.Pair;

/**
 * Makes the pieces FDS sees of objects of one kind: blocks or rectangles on the mesh cells.
 */
public interface IFragGenerator {
	/** @return how a face with the given properties is drawn. */
	IPrimProps generateDisplayProps(FaceProps face);

	/**
	 * @param sources
	 *            objects with the same properties, rasterized together.
	 * @return the pieces in the meshes, each with the properties of its faces (one entry for all faces, or one per
	 *         face).
	 */
	List<Pair<IGeom, FaceProps[]>> generate(List<? extends FDSObject> sources, List<Grid> grids);

	/** @return a new object like the generator's source with the given geometry and face properties. */
	IPyroObject newFrag(IGeom geom, FaceProps[] faces);

	/** @return true if one object may hold several pieces (a geometry group). */
	boolean canGroup();
}
