package eltabex.legacy_2012_1.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.geom.IGeomSource;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomGroup;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IFace;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.PolyLine;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.PolyUtil;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.DisplayGeom;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.geom.IPrimProps;

import thunderheadeng.util.theUtil;

/** Geometry helpers of the 2012 model. */
public final class GeomUtil {
	private GeomUtil() {
	}

	public static AABox getBounds(IGeomSource src) {
		return src.getBounds();
	}

	/** @return true if all values are equal (or there is at most one). */
	public static boolean isUniform(Object[] values) {
		for (Object v : values)
			if (!theUtil.equal(v, values[0]))
				return false;
		return true;
	}

	/** @return true if the geometry encloses a volume, so faces seen from inside need not be drawn. */
	public static boolean isCullGeom(IGeom geom) {
		return !geom.isShell();
	}

	/**
	 * @return the face as polygons: a polygon as it is (without its holes if not withHoles, which then become
	 *         polygons of their own), any other face as its triangles.
	 */
	public static List<IPolygon> toPolys(IFace face, double colinearTol, boolean withHoles) {
		List<IPolygon> r = new ArrayList<IPolygon>();
		if (face instanceof IPolygon) {
			IPolygon p = (IPolygon) face;
			if (withHoles || p.getNumLoops() == 1)
				r.add(p);
			else
				for (int l = 0; l < p.getNumLoops(); l++)
					r.add(PolyUtil.newPoly(loop(p, l)));
			return r;
		}
		for (IGeom g : face.explode(new ArrayList<IGeom>()))
			if (g instanceof IFace && g != face)
				r.addAll(toPolys((IFace) g, colinearTol, withHoles));
		return r;
	}

	private static Point3d[] loop(IPolygon p, int l) {
		Point3d[] pts = new Point3d[p.getNumPoints(l)];
		for (int i = 0; i < pts.length; i++)
			pts[i] = p.getPoint(l, i);
		return pts;
	}

	/** @return the outlines of the display's faces, as closed curves in the faces' colours. */
	public static DisplayGeom convertToOutline(DisplayGeom dg) {
		List<IGeom> lines = new ArrayList<IGeom>();
		List<IPrimProps> props = new ArrayList<IPrimProps>();
		List<IFace> faces = eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil.explode(dg.geom, IFace.class);
		for (int i = 0; i < faces.size(); i++)
			for (IPolygon p : toPolys(faces.get(i), 0, false)) {
				Point3d[] pts = Arrays.copyOf(loop(p, 0), p.getNumPoints(0) + 1);
				pts[pts.length - 1] = pts[0];
				lines.add(new PolyLine(pts));
				props.add(new IPrimProps.Edge(dg.props.get(i).getColor(), 1));
			}
		return new DisplayGeom(new GeomGroup(lines), props.toArray(new IPrimProps[props.size()]));
	}
}
