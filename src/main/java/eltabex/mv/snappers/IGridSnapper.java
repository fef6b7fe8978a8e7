package eltabex.mv.snappers;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IPickable;

/**
 * Gives the snap points of mesh grids to the picker: the crossings of the division lines, the nearest points on
 * them, and the mesh boundary and outline.
 */
public interface IGridSnapper extends IDisplayableGeomSrc, IPickable {
	/** Reports the grid cell (a face) that the ray from start along dir meets first. */
	void pickCells(IIsectCollector collector, Point3d start, Vector3d dir, ITest<AABox> boundsTest);
}
