// Stand-in for the vendor library class thunderheadeng.geometry.AABox (not available): written from its callers.
package thunderheadeng.geometry;

import java.io.Serializable;

import javax.vecmath.Point3d;

/** Axis-aligned bounding box; a new box is empty (min above max) and grows with {@link #add}. */
public class AABox implements Serializable {
	static final long serialVersionUID = 1L;

	private double d_minx = Double.POSITIVE_INFINITY, d_miny = Double.POSITIVE_INFINITY, d_minz = Double.POSITIVE_INFINITY;
	private double d_maxx = Double.NEGATIVE_INFINITY, d_maxy = Double.NEGATIVE_INFINITY, d_maxz = Double.NEGATIVE_INFINITY;

	public AABox() {
	}

	public AABox(double minx, double miny, double minz, double maxx, double maxy, double maxz) {
		d_minx = minx; d_miny = miny; d_minz = minz;
		d_maxx = maxx; d_maxy = maxy; d_maxz = maxz;
	}

	public AABox(Point3d min, Point3d max) {
		this(min.x, min.y, min.z, max.x, max.y, max.z);
	}

	public AABox add(double x, double y, double z) {
		d_minx = Math.min(d_minx, x); d_miny = Math.min(d_miny, y); d_minz = Math.min(d_minz, z);
		d_maxx = Math.max(d_maxx, x); d_maxy = Math.max(d_maxy, y); d_maxz = Math.max(d_maxz, z);
		return this;
	}

	public AABox add(Point3d p) {
		return add(p.x, p.y, p.z);
	}

	public AABox add(AABox box) {
		if (!box.isEmpty()) {
			add(box.d_minx, box.d_miny, box.d_minz);
			add(box.d_maxx, box.d_maxy, box.d_maxz);
		}
		return this;
	}

	/** @return true if nothing was added (min is above max on some axis) */
	public boolean isEmpty() {
		return d_minx > d_maxx || d_miny > d_maxy || d_minz > d_maxz;
	}

	public Point3d getMin() { return new Point3d(d_minx, d_miny, d_minz); }
	public Point3d getMax() { return new Point3d(d_maxx, d_maxy, d_maxz); }
	public double getMinX() { return d_minx; }
	public double getMinY() { return d_miny; }
	public double getMinZ() { return d_minz; }
	public double getMaxX() { return d_maxx; }
	public double getMaxY() { return d_maxy; }
	public double getMaxZ() { return d_maxz; }

	public Point3d getCenter() {
		return new Point3d((d_minx + d_maxx) / 2, (d_miny + d_maxy) / 2, (d_minz + d_maxz) / 2);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof AABox))
			return false;
		AABox b = (AABox) o;
		return d_minx == b.d_minx && d_miny == b.d_miny && d_minz == b.d_minz && d_maxx == b.d_maxx && d_maxy == b.d_maxy
				&& d_maxz == b.d_maxz;
	}

	@Override
	public int hashCode() {
		return getMin().hashCode() * 31 + getMax().hashCode();
	}

	@Override
	public String toString() {
		return "AABox[" + getMin() + " - " + getMax() + "]";
	}
}
