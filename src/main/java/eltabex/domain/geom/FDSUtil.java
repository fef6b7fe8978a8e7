package eltabex.domain.geom;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.rasterization.FDSObjectRasterization;
import eltabex.domain.rasterization.FaceProps;
import eltabex.geom.IPyroDisplayProps;
import eltabex.geom.TexCoordGenerator;

import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.geom.IUVObj;
import thunderheadeng.scene3d.geom.IUVPrim;
import thunderheadeng.scene3d.geom.IUVPrimIterator;
import thunderheadeng.scene3d.geom.PropsBuilder;
import thunderheadeng.scene3d.geom.UVEmpty;
import thunderheadeng.scene3d.geom.UVFlattened;
import thunderheadeng.scene3d.geom.UVUniform;
import thunderheadeng.scene3d.geom.UVUtil;
import thunderheadeng.util.Pair;

public class FDSUtil {
	/**
	 * Get the rasterized display-geometry of an object.
	 * 
	 * @param props
	 *            of render-scene.
	 * @param fdsObj
	 *            to get geometry for.
	 * @return the rasterized geometry, {@link DisplayGeom#EMPTY} if rasterization gave nothing, or null if the object
	 *         is not rasterized.
	 */
	public static DisplayGeom getRastDisplay(IPyroDisplayProps props, FDSObject fdsObj, TexOrigin texOrigin) {
		// A null result means "not rasterized", which differs from EMPTY, meaning rasterization
		// produced nothing.
		if (props == null || props.getRasterizer() == null || !props.getRasterizer().shouldRasterize(fdsObj))
			return null;
		FDSObjectRasterization fragObj = props.getRasterizer().rasterize(fdsObj);
		if (fragObj == null)
			return DisplayGeom.EMPTY;
		List<IGeom> geoms = new ArrayList<IGeom>(fragObj.geoms.length);
		PropsBuilder primPropsBuilder = new PropsBuilder();
		for (Pair<IGeom, FaceProps[]> face : fragObj.geoms) {
			geoms.add(face.v1);
			// a single face-props applies to all prims of the geom
			if (face.v2.length == 1)
				primPropsBuilder.add(fragObj.fragGen.generateDisplayProps(face.v2[0]), face.v1.getNumPrims(1));
			else
				for (FaceProps p : face.v2)
					primPropsBuilder.add(fragObj.fragGen.generateDisplayProps(p));
		}
		// Finalized only after every face is added, because the source must cover all prims in
		// order.
		IPropsSrc pSrc = primPropsBuilder.finalizeProps();
		GeomGroup geom = new GeomGroup(geoms);
		TexCoordGenerator texMap = new TexCoordGenerator(geom, texOrigin);
		return new DisplayGeom(geom, new UVUniform(texMap), pSrc);
	}

	public static Color resolveObstPropColor(Color color, Surface surf) {
		// An explicit color wins; the surface color is used only when color is null.
		return color == null && surf != null ? surf.getColor() : color;
	}

	public static IPrimProps.Face newObstFaceProps(Color color, Surface surf, int cullMode) {
		// At least one of color and surface is required. After resolving, there must be a color or
		// a surface with an appearance to texture from.
		assert color != null || surf != null;
		color = resolveObstPropColor(color, surf);
		Surface texSurf = surf != null && surf.getAppearance() != null ? surf : null;
		assert color != null || texSurf != null;
		return new IPrimProps.Face(color, texSurf, cullMode);
	}

	/**
	 * @param map
	 *            to check
	 * @return true if the map is empty or uniformly empty
	 */
	public static boolean isDefaultTexMapper(IUVObj map) {
		// Empty either as the shared empty object or as a uniform mapper whose single prim mapper
		// is empty.
		return map == UVEmpty.OBJ || map instanceof UVUniform && map.get(0) == UVEmpty.PRIM;
	}

	public static IUVObj getDefaultTexMapper() {
		return UVEmpty.OBJ;
	}

	public static IUVPrim getDefaultPrimTexMapper() {
		return UVEmpty.PRIM;
	}

	public static IUVPrim getUsableTexMapperPrim(IGeom geo, TexOrigin orig) {
		return new TexCoordGenerator(geo, orig);
	}

	/**
	 * @param origin
	 * @param att
	 *            to check for empty prim-mappers
	 * @param noUniform
	 *            if the result is compacted instead of flattened
	 * @return the map with empty prim-mappers replaced by a generated one, or the att-map if none needed
	 */
	public static IUVObj getDisplayTexMapper(IGeom geo, TexOrigin origin, IUVObj att, boolean noUniform) {
		int primCount = geo.getNumPrims(7);
		int num = 0;
		// Scans until the first empty prim mapper. If there is none, att is returned as it is.
		for (IUVPrimIterator i = att.iterator(0); num < primCount; ++num) {
			IUVPrim tex = i.next();
			if (tex == UVEmpty.PRIM) {
				// Flattened so each prim can be assigned on its own; the entries before num are
				// already known to be non-empty.
				IUVPrim[] transformed = UVUtil.flatten(att, 0, primCount);
				IUVPrim gen = getUsableTexMapperPrim(geo, origin);
				for (int ii = num; ii < primCount; ++ii) {
					if (transformed[ii] == UVEmpty.PRIM)
						transformed[ii] = gen;
				}
				// With noUniform the array is compacted; otherwise it stays one entry per prim.
				return noUniform ? UVUtil.compact(transformed) : new UVFlattened(transformed);
			}
		}
		return att;
	}

	public static IUVPrim getDisplayTexMapper(IGeom geo, TexOrigin origin, IUVPrim prim) {
		if (prim == UVEmpty.PRIM)
			return getUsableTexMapperPrim(geo, origin);
		return prim;
	}
}
