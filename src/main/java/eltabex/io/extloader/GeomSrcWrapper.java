/*
 * Adapts one model object, either a grid or an obstruction-tree member, to IPyroGeomSrc, resolving
 * its display geometry and surfaces once in the constructor. Grids are shown as a plain box over
 * their bounds with uniform face properties, while other objects use their own display geometry
 * when they provide one. Later calls read that display geometry for colors, per-primitive
 * properties and texture coordinates. Surfaces, properties and geometry are handed back to the
 * DataStore, so shared objects are wrapped only once.
 */
package eltabex.io.extloader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point2d;

import pyroloader.IPyroGeom;
import pyroloader.IPyroGeomSrc;
import pyroloader.IPyroPrimProps;
import pyroloader.IPyroSurface;
import pyroloader.PyroPoint2d;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSUtil;
import eltabex.domain.geom.IHole;
import eltabex.domain.geom.IObstruction;
import eltabex.domain.geom.ISurfObj;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Vent;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IPolygon;
import thunderheadeng.geometry.objs.IPrimitive;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.IUVPrim;
import thunderheadeng.scene3d.geom.IUVPrimIterator;
import thunderheadeng.scene3d.geom.UniformProps;

public class GeomSrcWrapper implements IPyroGeomSrc
{
	private final DataStore d_store;
	private final IPyroObject d_geom;
	/**
	 * Fixed at construction; it is DisplayGeom.EMPTY when the object supplies no display geometry.
	 */
	private final DisplayGeom d_dispGeom;
	/**
	 * The surfaces this object uses, empty rather than null when it has none.
	 */
	private final Surface[] d_surfs;

	public GeomSrcWrapper(DataStore store, IPyroObject g) {
		d_store = store;
		d_geom = g;

		if (g instanceof Grid) {
			Grid grid = (Grid) g;
			// Only the texture coordinates of the grid's own display geometry are kept; the
			// geometry itself is replaced by a box over the grid bounds.
			DisplayGeom baseDG = grid.getDisplayGeom(d_store.getDisplayProps());

			AABox bounds = grid.getBounds();

			Surface s = null;
			// The default surface is looked up only when the grid belongs to a domain. Otherwise
			// the face properties are built with a null surface and d_surfs stays empty.
			if (grid.getDomain() != null)
				s = ((PyroMod)grid.getDomain()).getSimParams().getMisc().getSurfDefault();

			IPrimProps.Face props = FDSUtil.newObstFaceProps(
					grid.getColor(), s, 0);

			d_dispGeom = new DisplayGeom(
					new AABoxGeom(bounds),
					baseDG.texuv, new UniformProps(props));
			d_surfs = s != null ? new Surface[] {s} : new Surface[0];
		} else {
			if (d_geom instanceof ISurfObj) {
				d_surfs = ((ISurfObj) d_geom).getSurfaces();
			} else {
				d_surfs = new Surface[0];
			}

			if (d_geom instanceof eltabex.domain.IPyroGeomSrc) {
				d_dispGeom = ((eltabex.domain.IPyroGeomSrc) d_geom).getDisplayGeom(d_store.getDisplayProps());
			} else {
				d_dispGeom = DisplayGeom.EMPTY;
			}
		}
	}

	/**
	 * Checks run in order and the first match wins, so an object matching several types gets the
	 * earliest code; any other object gets 0.
	 */
	@Override public int getType() {
		if (d_geom instanceof Vent)
			return 2;
		else if (d_geom instanceof IObstruction)
			return 3;
		else if (d_geom instanceof IHole)
			return 4;
		else if (d_geom instanceof Grid)
			return 5;
		else if (d_geom instanceof ModelComposite)
			return 1;

		return 0;
	}

	@Override public String getName() {
		return (d_geom instanceof INamed) ? ((INamed) d_geom).getName() : "";
	}

	/**
	 * Only composites have children; other objects return null rather than an empty collection.
	 * Each call builds fresh wrappers and drops any member that the store's include test rejects.
	 */
	@Override public Collection<IPyroGeomSrc> getChildren() {
		if (d_geom instanceof ModelComposite) {
			ModelComposite grp = (ModelComposite) d_geom;

			Collection<IPyroGeomSrc> ret =
					new ArrayList<IPyroGeomSrc>(grp.getMembers().size());
			for (IPyroObject m: grp.getMembers()) {
				if (!d_store.include(m))
					continue;

				ret.add(new GeomSrcWrapper(d_store, m));
			}
			return ret;
		}
		return null;
	}

	/**
	 * Colors come from the per-primitive properties in index order. When every primitive has
	 * uniform properties the result collapses to one entry, so a box whose 6 faces all match gives
	 * a one-element array.
	 */
	@Override public Color[] getColors() {
		int numPrims = d_dispGeom.geom.getNumPrims(7);
		if (numPrims == 0)
			return new Color[0];

		if (d_dispGeom.props.getUniformCount(0, numPrims) == numPrims)
			numPrims = 1;

		Color[] ret = new Color[numPrims];
		for (int i=0; i < numPrims; i++) {
			IPrimProps p = d_dispGeom.props.get(i);

			ret[i] = p.getColor();
		}

		return ret;
	}

	/**
	 * Each surface goes through the store cache, so the same Surface always yields the same
	 * wrapper.
	 */
	@Override public IPyroSurface[] getSurfaces() {
		IPyroSurface[] ret = new IPyroSurface[d_surfs.length];

		for (int i=0; i < d_surfs.length; i++) {
			ret[i] = d_store.getSurface(d_surfs[i]);
		}

		return ret;
	}

	/**
	 * Uses the same collapse as getColors: properties that are uniform across all primitives give
	 * a single wrapper.
	 */
	@Override public IPyroPrimProps[] getPrimProps() {
		int numPrims = d_dispGeom.geom.getNumPrims(7);
		if (numPrims == 0)
			return new IPyroPrimProps[0];

		if (d_dispGeom.props.getUniformCount(0, numPrims) == numPrims) {
			numPrims = 1;
		}

		IPyroPrimProps[] ret = new IPyroPrimProps[numPrims];
		for (int i=0; i < numPrims; i++) {
			IPrimProps props = d_dispGeom.props.get(i);
			ret[i] = new PrimPropWrapper(d_store, props);
		}

		return ret;
	}

	/**
	 * Builds one shared UV table plus, for each primitive, indices into that table. Only polygons
	 * whose material is a surface with an appearance get indices; other primitives get null at
	 * their position, so primIndices stays aligned with prims.
	 */
	@Override public TexCoords getTexCoords() {
		List<IPrimitive> prims = GeomUtil.explode(
				d_dispGeom.geom, new Class<?>[] {IPrimitive.class});
		IUVPrimIterator primIter = d_dispGeom.texuv.iterator(0);

		// Shared UV points, kept in first-seen order
		Map<Point2d, Integer> indices =
				new LinkedHashMap<Point2d, Integer>();
		int[][] primIndices = new int[prims.size()][];
		List<Point2d> uv = new ArrayList<Point2d>();
		int lastRead = -1;

		for (int i=0; i < prims.size(); i++) {
			final IPrimitive prim = prims.get(i);
			final IPrimProps props = d_dispGeom.props.get(i);

			Surface s = (Surface) props.getMaterial();
			if (s == null || (s != null && s.getAppearance() == null) ||
					!(prim instanceof IPolygon))
			{
				primIndices[i] = null;
				continue;
			}

			// Advance the UV iterator past primitives that were not read
			int delta = (i-lastRead)-1;
			if (delta > 0) {
				primIter.skip(delta);
			}
			lastRead = i;

			IUVPrim texuv = primIter.next();
			IPolygon poly = (IPolygon) prim;

			final int THIS_NUM_VERTS = getNumVerts(poly);

			uv.clear();
			texuv.generate(poly, props, uv);

			assert uv.size() == THIS_NUM_VERTS;
			int[] thisPrimIndices = new int[THIS_NUM_VERTS];
			primIndices[i] = thisPrimIndices;

			// Equal UV values reuse the first index given to them. Two triangles sharing UV (0,0)
			// both refer to index 0, and the table holds that point only once.
			for (int c=0; c < THIS_NUM_VERTS; c++) {
				Point2d thisUV = uv.get(c);
				Integer ndx = indices.get(thisUV);
				if (ndx != null) {
					thisPrimIndices[c] = ndx;
					continue;
				}

				ndx = indices.size();

				indices.put(thisUV, ndx);
				thisPrimIndices[c] = ndx;
			}
		}

		PyroPoint2d[] uvVals = new PyroPoint2d[indices.size()];
		int ndx = 0;

		// The LinkedHashMap's insertion order matches the assigned indices, so writing the keys in
		// iteration order puts each point at its own index.
		for (Point2d thisUV: indices.keySet()) {
			uvVals[ndx++] = new PyroPoint2d(thisUV.x, thisUV.y);
		}

		IPyroGeomSrc.TexCoords ret = new IPyroGeomSrc.TexCoords(
				uvVals, primIndices);

		return ret;
	}

	/**
	 * Total point count across all loops; a square with a triangular hole gives 4 + 3 = 7.
	 */
	private static int getNumVerts(IPolygon poly) {
		int ret = 0;

		int numLoops = poly.getNumLoops();
		for (int i=0; i < numLoops; i++) {
			ret += poly.getNumPoints(i);
		}

		return ret;
	}

	@Override public IPyroGeom getGeom() {
		return d_store.getGeom(d_dispGeom.geom);
	}
}
