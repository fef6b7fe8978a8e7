package eltabex.domain;

import eltabex.geom.IGeomSource;

import thunderheadeng.geometry.IMutableGeomSrc;
import thunderheadeng.geometry.objs.IGeom;

/**
 * A model object with geometry: shown in the 3D view, pickable, and transformable by replacing its geometry.
 */
public interface IPyroGeomSrc extends IPyroObject, IGeomSource, IMutableGeomSrc {
	/**
	 * @param optimize
	 *            true to pool the geometry's points (see {@link eltabex.geom.Geometry#finalize}).
	 */
	void setGeom(IGeom geom, boolean optimize);
}
