/*
 * Keeps an axis-aligned box as six doubles: each minimum starts at Double.MAX_VALUE and each
 * maximum at its negative, so the first added point sets all six. While the box is empty, isValid
 * is false, add(AABox) skips it, test reports OUTSIDE and toCurrent falls back to the current
 * library's no-argument box. The box also acts as a search test, and toAABoxf rounds it outwards
 * to single precision.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry;

import java.io.Serializable;

import javax.vecmath.Point3d;

import eltabex.legacy_2012_1.thunderheadeng.geometry.search.Containment;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;

/** An axis-aligned box in double precision; a new box is empty until points are added. */
public class AABox implements Serializable, Cloneable, ITest<AABox> {
	static final long serialVersionUID = 1L;

	private double d_minx = Double.MAX_VALUE, d_miny = Double.MAX_VALUE, d_minz = Double.MAX_VALUE;
	private double d_maxx = -Double.MAX_VALUE, d_maxy = -Double.MAX_VALUE, d_maxz = -Double.MAX_VALUE;

	public AABox() {
	}

	public AABox(double minx, double miny, double minz, double maxx, double maxy, double maxz) {
		d_minx = minx;
		d_miny = miny;
		d_minz = minz;
		d_maxx = maxx;
		d_maxy = maxy;
		d_maxz = maxz;
	}

	public AABox(Point3d min, Point3d max) {
		this(min.x, min.y, min.z, max.x, max.y, max.z);
	}

	public AABox addPoint(double x, double y, double z) {
		d_minx = Math.min(d_minx, x);
		d_miny = Math.min(d_miny, y);
		d_minz = Math.min(d_minz, z);
		d_maxx = Math.max(d_maxx, x);
		d_maxy = Math.max(d_maxy, y);
		d_maxz = Math.max(d_maxz, z);
		return this;
	}

	public AABox add(Point3d... pts) {
		for (Point3d p : pts)
			addPoint(p.x, p.y, p.z);
		return this;
	}

	public AABox add(AABox box) {
		// Adding an empty box would push its MAX_VALUE corners in and make this box span
		// everything.
		if (box.isValid()) {
			addPoint(box.d_minx, box.d_miny, box.d_minz);
			addPoint(box.d_maxx, box.d_maxy, box.d_maxz);
		}
		return this;
	}

	/** @return false while the box is empty. */
	public boolean isValid() {
		return d_minx <= d_maxx && d_miny <= d_maxy && d_minz <= d_maxz;
	}

	public boolean isInfinite() {
		return Double.isInfinite(d_minx) || Double.isInfinite(d_miny) || Double.isInfinite(d_minz)
				|| Double.isInfinite(d_maxx) || Double.isInfinite(d_maxy) || Double.isInfinite(d_maxz);
	}

	public Point3d getMin() {
		return new Point3d(d_minx, d_miny, d_minz);
	}

	public Point3d getMax() {
		return new Point3d(d_maxx, d_maxy, d_maxz);
	}

	public double getMinX() {
		return d_minx;
	}

	public double getMinY() {
		return d_miny;
	}

	public double getMinZ() {
		return d_minz;
	}

	public double getMaxX() {
		return d_maxx;
	}

	public double getMaxY() {
		return d_maxy;
	}

	public double getMaxZ() {
		return d_maxz;
	}

	/** @return the box in single precision, rounded outwards. */
	public AABoxf toAABoxf() {
		return new AABoxf(down(d_minx), down(d_miny), down(d_minz), up(d_maxx), up(d_maxy), up(d_maxz));
	}

	private static float down(double v) {
		float f = (float) v;
		// The cast rounds to the nearest float, which may land above v; stepping down one float
		// keeps the result at or below v, so the float box still encloses the double one.
		return f > v ? Math.nextDown(f) : f;
	}

	private static float up(double v) {
		float f = (float) v;
		return f < v ? Math.nextUp(f) : f;
	}

	/** @return how the box t lies in this box. */
	@Override
	public Containment test(AABox t) {
		// An empty box, or a gap along any axis, means OUTSIDE; boxes that only touch count as
		// overlapping because these comparisons are strict.
		if (!isValid() || !t.isValid() || t.d_minx > d_maxx || t.d_maxx < d_minx || t.d_miny > d_maxy
				|| t.d_maxy < d_miny || t.d_minz > d_maxz || t.d_maxz < d_minz)
			return Containment.OUTSIDE;
		// For this box 0..10 on every axis, t at 2..3 gives INSIDE, while t at 8..12 on x gives
		// INTERSECTS.
		if (t.d_minx >= d_minx && t.d_maxx <= d_maxx && t.d_miny >= d_miny && t.d_maxy <= d_maxy
				&& t.d_minz >= d_minz && t.d_maxz <= d_maxz)
			return Containment.INSIDE;
		return Containment.INTERSECTS;
	}

	/** @return the same box in the current geometry library. */
	public thunderheadeng.geometry.AABox toCurrent() {
		// An empty box maps to the no-argument constructor rather than passing its inverted
		// MAX_VALUE corners.
		return isValid() ? new thunderheadeng.geometry.AABox(getMin(), getMax()) : new thunderheadeng.geometry.AABox();
	}

	@Override
	public AABox clone() {
		try {
			// A shallow copy is enough because the whole state is primitive doubles.
			return (AABox) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AABox))
			return false;
		AABox b = (AABox) o;
		return d_minx == b.d_minx && d_miny == b.d_miny && d_minz == b.d_minz && d_maxx == b.d_maxx
				&& d_maxy == b.d_maxy && d_maxz == b.d_maxz;
	}

	@Override
	public int hashCode() {
		// Equal boxes have equal fields and so the same weighted sum; different boxes may still
		// collide.
		return Double.hashCode(d_minx + 3 * d_miny + 5 * d_minz + 7 * d_maxx + 11 * d_maxy + 13 * d_maxz);
	}

	@Override
	public String toString() {
		return "AABox{" + getMin() + " --> " + getMax() + "}";
	}
}
