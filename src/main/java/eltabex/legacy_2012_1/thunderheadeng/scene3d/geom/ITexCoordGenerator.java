/*
 * Produces UV coordinates into a list for a polygon or a mesh face, and converts to the new-format
 * UV object through fromLegacy.
 */
package eltabex.legacy_2012_1.thunderheadeng.scene3d.geom;

import java.util.List;

import javax.vecmath.Point2d;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IFace;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.Mesh;

import thunderheadeng.scene3d.geom.IUVObj;

/**
 * Generates UV coordinates for given vertexes
 */
public interface ITexCoordGenerator extends ILegacy_2012_1
{
	/**
	 * DisplayGeom's default generator appends one point per loop point, in loop order.
	 */
	void generate(int polyIndex, IPolygon polygon, IPrimProps props, List<Point2d> uv);
	void generate(int faceIndex, IFace face, IPrimProps props, Mesh geom, List<Point2d> uv);
	@Override
	IUVObj fromLegacy(LegacyDictionary_2012_1 dictionary);
}
