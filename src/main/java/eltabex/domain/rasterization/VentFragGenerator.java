/*
 * Places each vent into every grid whose range along the vent's plane axis holds the vent's plane.
 * In that grid the plane and the four in-plane edges are moved to the nearest grid lines. generate
 * returns one rectangle per such grid, paired with the source vent's first face props, and drops
 * rectangles that shrink to zero width. newFrag then turns each rectangle back into a clone of
 * this generator's vent.
 */
package eltabex.domain.rasterization;

import java.util.ArrayList;
import java.util.List;

import eltabex.domain.Grid;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.FDSUtil;
import eltabex.domain.geom.Vent;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Places vents as FDS does: in each mesh the vent's plane and sides move to the nearest cell faces.
 */
public class VentFragGenerator implements IFragGenerator {
	private final Vent d_vent;

	public VentFragGenerator(Vent vent, RasterizationOptions options) {
		d_vent = vent;
	}

	@Override
	public IPrimProps generateDisplayProps(FaceProps face) {
		// By operator precedence this reads face == null || (color == null && surface == null), so
		// a face with neither color nor surface gets empty display props.
		if (face == null || face.color == null && face.surface == null)
			return new IPrimProps.Face(null, null, 0);
		return FDSUtil.newObstFaceProps(face.color, face.surface, 0);
	}

	@Override
	public List<Pair<IGeom, FaceProps[]>> generate(List<? extends FDSObject> sources, List<Grid> grids) {
		List<Pair<IGeom, FaceProps[]>> result = new ArrayList<>();
		for (FDSObject src : sources) {
			// Every source is cast to Vent, so any other FDSObject throws ClassCastException.
			Vent.VentGeom v = ((Vent) src).getGeom();
			// All fragments of one vent share this one-element array.
			FaceProps[] faces = { src.getFragGenerator().getFace(0) };
			// iu and iv are the two axes other than ax, in increasing order: ax 0 gives (1,2), ax
			// 1 gives (0,2), ax 2 gives (0,1).
			int ax = v.d_plane, iu = ax == 0 ? 1 : 0, iv = ax == 2 ? 1 : 2;
			for (Grid g : grids) {
				double[][] lines = { values(g.getXLinePositions()), values(g.getYLinePositions()),
						values(g.getZLinePositions()) };
				double[] l = lines[ax];
				// The tolerance is relative to the grid's extent along ax; for lines from 0 to 10
				// a plane up to 1e-8 outside still counts.
				if (v.d_planeVal < l[0] - 1e-9 * (l[l.length - 1] - l[0]) || v.d_planeVal > l[l.length - 1]
						+ 1e-9 * (l[l.length - 1] - l[0]))
					continue;
				// Points outside the grid snap to its sides, so a vent that reaches past the grid
				// is clipped to it. A vent wholly to one side snaps both edges to the same line
				// and is skipped below.
				double umin = snap(lines[iu], v.d_minx), umax = snap(lines[iu], v.d_maxx);
				double vmin = snap(lines[iv], v.d_miny), vmax = snap(lines[iv], v.d_maxy);
				if (umin >= umax || vmin >= vmax)
					continue;
				AARectangle rect = new AARectangle(v.d_plane, snap(l, v.d_planeVal), umin, vmin, umax, vmax);
				result.add(new Pair<IGeom, FaceProps[]>(new Vent.VentGeom(rect, v.normal, v.fireSpread, v.louver), faces));
			}
		}
		return result;
	}

	private static double[] values(UnitDouble[] lines) {
		double[] v = new double[lines.length];
		for (int i = 0; i < v.length; i++)
			v[i] = lines[i].getValue(Geometry.LU);
		return v;
	}

	/** @return the line nearest to x (the mesh's sides for points outside it). */
	private static double snap(double[] lines, double x) {
		// Ties keep the earlier line because the test is strict: with lines {0,1,2}, x = 0.5 gives
		// 0. lines must not be empty.
		double best = lines[0];
		for (double l : lines)
			if (Math.abs(l - x) < Math.abs(best - x))
				best = l;
		return best;
	}

	@Override
	public Vent newFrag(IGeom geom, FaceProps[] faces) {
		// The clone is taken from the vent this generator was built for, not from the source
		// passed to generate.
		Vent vent = (Vent) d_vent.clone();
		vent.setGeom(geom, false);
		// With no face props the clone keeps the surface and colors it copied.
		if (faces[0] != null) {
			vent.setSurface(faces[0].surface);
			vent.setColors(faces[0].color);
		}
		return vent;
	}

	/** A vent is one rectangle. */
	@Override
	public boolean canGroup() {
		return false;
	}
}
