package eltabex.legacy_2012_1.thunderheadeng.geometry.objs;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;

/**
 * The solid swept by a polygon moved along a vector. Faces: the base, the moved base, then a side per edge of each
 * loop; all wound to face outwards.
 */
public class ExtrudedPoly extends AGeom {
	static final long serialVersionUID = 1L;

	public final IPolygon base;
	public final Vector3d depth;

	public ExtrudedPoly(IPolygon base, Vector3d depth) {
		this.base = base;
		this.depth = depth;
	}

	@Override
	public List<IPrimitive> prims() {
		int nl = base.getNumLoops();
		Point3d[][] bottom = new Point3d[nl][], top = new Point3d[nl][];
		Polygon b = (Polygon) PolyUtil.newPoly(loops());
		// the base faces away from the sweep, the moved base along it
		boolean flip = b.getNormal().dot(depth) > 0;
		for (int l = 0; l < nl; l++) {
			Point3d[] loop = b.loops[l];
			bottom[l] = flip ? reversed(loop) : loop;
			top[l] = moved(flip ? loop : reversed(loop));
		}
		List<IPrimitive> r = new ArrayList<IPrimitive>();
		r.add(new Polygon(bottom));
		r.add(new Polygon(top));
		for (Point3d[] loop : bottom)
			for (int i = 0; i < loop.length; i++) {
				Point3d p = loop[(i + 1) % loop.length], q = loop[i];
				r.add(new Polygon(new Point3d[] { p, q, moved(q), moved(p) }));
			}
		return r;
	}

	private Point3d[][] loops() {
		Point3d[][] r = new Point3d[base.getNumLoops()][];
		for (int l = 0; l < r.length; l++) {
			r[l] = new Point3d[base.getNumPoints(l)];
			for (int i = 0; i < r[l].length; i++)
				r[l][i] = base.getPoint(l, i);
		}
		return r;
	}

	private static Point3d[] reversed(Point3d[] loop) {
		Point3d[] r = new Point3d[loop.length];
		for (int i = 0; i < loop.length; i++)
			r[i] = loop[loop.length - 1 - i];
		return r;
	}

	private Point3d moved(Point3d p) {
		Point3d r = new Point3d(p);
		r.add(depth);
		return r;
	}

	private Point3d[] moved(Point3d[] loop) {
		Point3d[] r = new Point3d[loop.length];
		for (int i = 0; i < loop.length; i++)
			r[i] = moved(loop[i]);
		return r;
	}

	@Override
	public boolean isShell() {
		return false;
	}

	/** The faces' triangles in one mesh, which encloses a volume (a solid). */
	@Override
	public thunderheadeng.geometry.objs.IGeom fromLegacy(LegacyDictionary_2012_1 dict) {
		return Mesh.join(prims()).fromLegacy(dict);
	}
}
