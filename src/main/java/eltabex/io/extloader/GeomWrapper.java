/*
 * Adapts one geometry object to IPyroGeom after first reducing it to a form the caller supports.
 * The constructor collapses proxies, then explodes unsupported geometry until its kind is in the
 * load options' supported list or it cannot be reduced further. Each accessor returns data only
 * for the matching kind and null or 0 otherwise. Points and child geometry are converted through
 * the DataStore caches.
 */
package eltabex.io.extloader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point3d;

import pyroloader.IPyroGeom;
import pyroloader.PyroPoint3d;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPolygon;
import thunderheadeng.geometry.objs.IProxyGeom;
import thunderheadeng.geometry.objs.Mesh;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.geometry.objs.PolyLine;
import thunderheadeng.geometry.objs.TransformedGeom;

public class GeomWrapper implements IPyroGeom
{
	private final DataStore d_store;
	private final IGeom d_geom;
	public GeomWrapper(DataStore store, IGeom g) {
		d_store = store;
		if (g instanceof IProxyGeom)
			g = ((IProxyGeom)g).collapse();

		// Explode until a supported type is reached
		int[] supportedGeomTypes = d_store.getLoadOptions().getSupportedGeomTypes();
		// For example, an unsupported mesh that explodes into three polygons becomes a GeomGroup
		// of three, which the loop then checks again. A single child simply replaces its parent.
		while (getType(g, supportedGeomTypes) == 0 &&
				g.canExplode())
		{
			List<IGeom> children = new ArrayList<IGeom>();
			g.explode(children);

			// When nothing comes back the loop ends, leaving g as the last geometry reached,
			// possibly still of type 0.
			if (children.isEmpty())
				break;

			if (children.size() == 1) {
				g = children.iterator().next();
			} else if (g instanceof GeomGroup) {
				break; // a group gives back its own children: it stays unsupported
			} else {
				g = new GeomGroup(children);
			}
		}

		d_geom = g;
	}

	@Override public int getType() {
		return getType(d_geom, d_store.getLoadOptions().getSupportedGeomTypes());
	}
	/**
	 * Kinds are tested in order and the first match wins. A recognised kind that is missing from
	 * supportedGeomTypes reports 0, the same as an unknown one.
	 */
	public static int getType(IGeom g, int[] supportedGeomTypes) {
		int ret = 0;

		if (g instanceof GeomGroup)
			ret = 1;
		else if (g instanceof TransformedGeom)
			ret = 2;
		else if (g instanceof Mesh)
			ret = 3;
		else if (g instanceof AABoxGeom)
			ret = 4;
		else if (g instanceof IPolygon)
			ret = 5;
		else if (g instanceof PolyLine)
			ret = 6;
		else if (g instanceof Point)
			ret = 7;

		if (ret != 0 && !contains(supportedGeomTypes, ret))
			ret = 0;

		return ret;
	}
	/**
	 * Linear scan; an empty array matches nothing.
	 */
	private static boolean contains(int[] vals, int find) {
		for (int val: vals) {
			if (val == find)
				return true;
		}
		return false;
	}

	/**
	 * Returns two points: the minimum corner, then the maximum corner.
	 */
	@Override public PyroPoint3d[] getBoundingBox() {
		AABox b = d_geom.getBoundingBox(new AABox());
		return d_store.getPoints(
				b.getMin(), b.getMax());
	}

	@Override public int getNumPrims() {
		return d_geom.getNumPrims(7);
	}

	/**
	 * Each child goes through the store cache, so shared children map to one wrapper; non-groups
	 * give null.
	 */
	@Override public Collection<? extends IPyroGeom> getChildren() {
		if (d_geom instanceof GeomGroup) {
			GeomGroup grp = (GeomGroup) d_geom;

			List<IPyroGeom> ret = new ArrayList<IPyroGeom>(grp.children.size());
			for (IGeom child: grp.children) {
				ret.add(d_store.getGeom(child));
			}
			return ret;
		}
		return null;
	}

	@Override public IPyroGeom getBaseGeom() {
		if (d_geom instanceof IProxyGeom) {
			IProxyGeom proxy = (IProxyGeom) d_geom;

			return d_store.getGeom(proxy.getBase());
		}
		return null;
	}

	/**
	 * Sixteen matrix entries row by row, from m00 through m03 first to m33 last; other kinds give
	 * null.
	 */
	@Override public double[] getTransform() {
		if (d_geom instanceof TransformedGeom) {
			TransformedGeom traGeom = (TransformedGeom) d_geom;

			double[] ret = new double[] {
					traGeom.xform.m00,
					traGeom.xform.m01,
					traGeom.xform.m02,
					traGeom.xform.m03,
					traGeom.xform.m10,
					traGeom.xform.m11,
					traGeom.xform.m12,
					traGeom.xform.m13,
					traGeom.xform.m20,
					traGeom.xform.m21,
					traGeom.xform.m22,
					traGeom.xform.m23,
					traGeom.xform.m30,
					traGeom.xform.m31,
					traGeom.xform.m32,
					traGeom.xform.m33,
			};

			return ret;
		}
		return null;
	}

	/**
	 * Maps mesh primtype 0 to 3 onto 1 to 4; any other primtype, and any non-mesh, gives 0.
	 */
	@Override public int getSubType() {
		if (d_geom instanceof Mesh) {
			switch(((Mesh)d_geom).primtype) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 4;
			}
		}
		return 0;
	}

	@Override public PyroPoint3d[] getVerts() {
		if (d_geom instanceof Mesh) {
			Mesh mesh = (Mesh) d_geom;

			return d_store.getPoints(mesh.vertices);
		}
		return null;
	}

	/**
	 * Returns the mesh's own index array rather than a copy, so changes to it reach the mesh.
	 */
	@Override public int[] getIndices() {
		if (d_geom instanceof Mesh) {
			return ((Mesh)d_geom).indices;
		}
		return null;
	}

	@Override public PyroPoint3d[] getCorners() {
		if (d_geom instanceof AABoxGeom) {
			AABoxGeom box = (AABoxGeom) d_geom;

			return d_store.getPoints(
					box.min, box.max);
		}
		return null;
	}

	@Override public short getFaceSwizzle() {
		return d_geom instanceof AABoxGeom ? ((AABoxGeom)d_geom).swizzle : 0;
	}

	/**
	 * Empty loops are skipped, so the result can have fewer entries than getNumLoops; loops of 4,
	 * 0 and 3 points give two arrays.
	 */
	@Override public PyroPoint3d[][] getLoops() {
		if (d_geom instanceof IPolygon) {
			IPolygon poly = (IPolygon) d_geom;

			List<PyroPoint3d[]> ret =
					new ArrayList<PyroPoint3d[]>(poly.getNumLoops());
			for (int lNdx=0; lNdx < poly.getNumLoops(); lNdx++) {
				final int THIS_NUM_VERTS = poly.getNumPoints(lNdx);
				if (THIS_NUM_VERTS == 0)
					continue;

				PyroPoint3d[] thisLoop = new PyroPoint3d[THIS_NUM_VERTS];
				ret.add(thisLoop);

				for (int i=0; i < thisLoop.length; i++) {
					Point3d pt = poly.getPoint(lNdx, i);
					thisLoop[i] = d_store.getPoint(pt);
				}
			}
			return ret.toArray(new PyroPoint3d[ret.size()][]);
		}
		return null;
	}

	@Override public PyroPoint3d[] getPoints() {
		if (d_geom instanceof PolyLine) {
			PolyLine p = (PolyLine) d_geom;

			return d_store.getPoints(p.verts);
		}
		return null;
	}

	@Override public PyroPoint3d getLocation() {
		return d_geom instanceof Point ? d_store.getPoint(((Point)d_geom).loc) : null;
	}
}
