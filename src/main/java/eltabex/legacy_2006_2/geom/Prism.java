package eltabex.legacy_2006_2.geom;

import java.io.Serializable;
import java.util.Arrays;

import javax.vecmath.Point3d;

/**
 * A solid with eight corners and six four-cornered faces: corners 0-3 are the bottom (counter-clockwise seen from
 * above), 4-7 the top above them. For an axis-aligned box, corner 0 is the minimum and corner 6 the maximum, and the
 * faces are x min, x max, y min, y max, z min, z max.
 */
public class Prism implements Serializable, Cloneable {
	static final long serialVersionUID = 1L;

	/** The corners of each face, counter-clockwise seen from outside. */
	private static final int[][] FACES = { { 0, 4, 7, 3 }, { 1, 2, 6, 5 }, { 0, 1, 5, 4 }, { 3, 7, 6, 2 },
			{ 0, 3, 2, 1 }, { 4, 5, 6, 7 } };

	private Point3d[] d_points;

	public Prism(double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
		this(new Point3d[] { new Point3d(xmin, ymin, zmin), new Point3d(xmax, ymin, zmin),
				new Point3d(xmax, ymax, zmin), new Point3d(xmin, ymax, zmin), new Point3d(xmin, ymin, zmax),
				new Point3d(xmax, ymin, zmax), new Point3d(xmax, ymax, zmax), new Point3d(xmin, ymax, zmax) });
	}

	public Prism(Point3d[] points) {
		d_points = points;
	}

	/** @return the corner itself (changing it moves the corner). */
	public Point3d getPoint(int ndx) {
		return d_points[ndx];
	}

	/** @return the corners of face ndx, counter-clockwise seen from outside. */
	public Point3d[] getFace(int ndx) {
		Point3d[] f = new Point3d[4];
		for (int i = 0; i < 4; i++)
			f[i] = new Point3d(d_points[FACES[ndx][i]]);
		return f;
	}

	/** @return true if the corners are those of an axis-aligned box, in the order of the box constructor. */
	public boolean isAxisAligned() {
		Point3d lo = d_points[0], hi = d_points[6];
		return Arrays.equals(d_points, new Prism(lo.x, hi.x, lo.y, hi.y, lo.z, hi.z).d_points);
	}

	@Override
	public Object clone() {
		try {
			Prism p = (Prism) super.clone();
			p.d_points = new Point3d[d_points.length];
			for (int i = 0; i < d_points.length; i++)
				p.d_points[i] = new Point3d(d_points[i]);
			return p;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Prism && Arrays.equals(((Prism) o).d_points, d_points);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(d_points);
	}
}
