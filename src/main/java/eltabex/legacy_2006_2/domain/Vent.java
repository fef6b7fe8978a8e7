/*
 * Models a flat vent as a box with one zero extent, plus a single face that holds its material.
 * The corners are stored sorted per axis in the geometry length unit. The face reads the vent's
 * corners and axis to emit one quad for display, and clone re-points that face at the copy.
 */
package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.domain.rasterization.IFDSFragGenerator;
import eltabex.legacy_2006_2.geom.Geometry;

/** A 2006 vent: an axis-aligned rectangle (one of its extents is zero) with a material. */
public class Vent extends AbstractFDSObject {
	static final long serialVersionUID = 1L;

	private Point3d d_min;
	private Point3d d_max;

	public Vent(UnitPoint3D min, UnitPoint3D max, String label, Material m) {
		super(label);
		// Both corners are converted to the geometry unit first, so the per-axis comparisons below
		// compare like values.
		Point3d a = min.getPoint3dValue(Geometry.GEOM_LENGTH_UNIT), b = max.getPoint3dValue(Geometry.GEOM_LENGTH_UNIT);
		// Sorting each coordinate lets callers pass opposite corners in either order; getAxis and
		// getGeometry rely on min <= max on every axis.
		d_min = new Point3d(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
		d_max = new Point3d(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
		d_faces = new Vector<AbstractFace>(Arrays.asList(new VentFace(this, m)));
	}

	/** @return the minimum corner, in Geometry.GEOM_LENGTH_UNIT. */
	public Point3d getMin() {
		return new Point3d(d_min);
	}

	/** @return the maximum corner, in Geometry.GEOM_LENGTH_UNIT. */
	public Point3d getMax() {
		return new Point3d(d_max);
	}

	/** @return the axis (0 x, 1 y, 2 z) the rectangle is perpendicular to: that of its smallest extent. */
	public int getAxis() {
		// Ties go to the lower axis. For min (0,0,1) and max (2,3,1), the extents are 2, 3 and 0,
		// so the result is 2 (z).
		double[] d = { d_max.x - d_min.x, d_max.y - d_min.y, d_max.z - d_min.z };
		return d[0] <= d[1] && d[0] <= d[2] ? 0 : d[1] <= d[2] ? 1 : 2;
	}

	public Material getMaterial() {
		return d_faces.get(0).getMaterial();
	}

	@Override
	public Object clone() {
		Vent v = (Vent) super.clone();
		v.d_min = new Point3d(d_min);
		v.d_max = new Point3d(d_max);
		((VentFace) v.d_faces.get(0)).d_vent = v;
		return v;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && ((Vent) o).d_min.equals(d_min) && ((Vent) o).d_max.equals(d_max);
	}

	@Override
	public int getNumFaces() {
		return 1;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Vent");
	}

	@Override
	public boolean isSolid() {
		return false;
	}

	@Override
	public boolean isRasterizable() {
		return false;
	}

	@Override
	public IFDSFragGenerator getInteriorFragGenerator() {
		return null;
	}

	static class VentFace extends AbstractFace implements Serializable {
		static final long serialVersionUID = 1L;

		private Vent d_vent;

		VentFace(Vent vent, Material m) {
			super(m);
			d_vent = vent;
		}

		@Override
		public String getName() {
			return d_vent.getName();
		}

		@Override
		public UnitPoint3D[] getVerts() {
			return null;
		}

		@Override
		public FDSObject getAttachedObj() {
			return d_vent;
		}

		/** The rectangle, facing the positive direction of its axis. */
		@Override
		public void getGeometry(Geometry geom) {
			// u and v are the other two axes in cyclic order, so for axis 2 they are x, then y.
			int axis = d_vent.getAxis(), u = (axis + 1) % 3, v = (axis + 2) % 3;
			double[] lo = new double[3], hi = new double[3];
			d_vent.d_min.get(lo);
			d_vent.d_max.get(hi);
			Point3d[] q = new Point3d[4];
			// The corners go counter-clockwise in the u-v plane, which makes the quad's normal
			// point along the positive axis.
			double[][] uv = { { lo[u], lo[v] }, { hi[u], lo[v] }, { hi[u], hi[v] }, { lo[u], hi[v] } };
			for (int i = 0; i < 4; i++) {
				double[] p = new double[3];
				// The quad lies at the minimum coordinate on the axis, which equals the maximum
				// when that extent is zero.
				p[axis] = lo[axis];
				p[u] = uv[i][0];
				p[v] = uv[i][1];
				q[i] = new Point3d(p);
			}
			geom.addQuad(q);
		}

		@Override
		public IFDSFragGenerator getFDSFragGenerator() {
			return null;
		}
	}
}
