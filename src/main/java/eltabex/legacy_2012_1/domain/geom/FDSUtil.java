package eltabex.legacy_2012_1.domain.geom;

import java.util.ArrayList;
import java.util.List;

import eltabex.legacy_2012_1.domain.rasterization.FDSObjectRasterization;
import eltabex.legacy_2012_1.domain.rasterization.FaceProps;
import eltabex.legacy_2012_1.geom.IPyroDisplayProps;
import eltabex.legacy_2012_1.geom.TexCoordGenerator;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomGroup;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPropsSrc;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.PropsBuilder;

import thunderheadeng.util.Pair;

public class FDSUtil {

	/**
	 * Rasterizes the object if the rasterizer wants it and builds its display geometry.
	 * @param props The display props holding the rasterizer
	 * @param obj The object to display
	 * @param origin The texture origin
	 * @return A DisplayGeom or null, if not rasterized, or empty, if
	 * rasterized and the rasterized version is empty
	 */
	public static DisplayGeom getRastDisplay(final IPyroDisplayProps props, final FDSObject obj, final TexOrigin origin) {
		// Null means "not rasterized": there are no props, no rasterizer, or the rasterizer
		// declines the object.
		if (props == null || props.getRasterizer() == null || !props.getRasterizer().shouldRasterize(obj)) return null;
		final FDSObjectRasterization rast = props.getRasterizer().rasterize(obj);
		// Null from the rasterizer means it rasterized to nothing, returned as EMPTY to keep it
		// distinct from "not rasterized".
		if (rast == null) return DisplayGeom.EMPTY;
		final List<IGeom> list = new ArrayList<IGeom>(rast.geoms.length);
		final PropsBuilder builder = new PropsBuilder();
		for (Pair<IGeom, FaceProps[]> g : rast.geoms) {
			list.add(g.v1);
			// A single FaceProps covers every primitive of the geom, so it is added once with the
			// primitive count. Otherwise each FaceProps is added on its own.
			if (g.v2.length == 1) {
				builder.add(rast.fragGen.generateDisplayProps(g.v2[0]), g.v1.getNumPrims(1));
			} else {
				for (FaceProps p : g.v2) {
					builder.add(rast.fragGen.generateDisplayProps(p), false);
				}
			}
		}
		// Props are finalized only after every geom is added, so their order follows the geom
		// list.
		final IPropsSrc fprops = builder.finalizeProps();
		final GeomGroup gg = new GeomGroup(list);
		// Texture coordinates are computed over the whole group relative to the given origin.
		final TexCoordGenerator tcg = new TexCoordGenerator(gg, origin);
		return new DisplayGeom(gg, tcg, fprops);
	}

}
