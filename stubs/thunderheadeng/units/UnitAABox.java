// Stand-in for the vendor library class thunderheadeng.units.UnitAABox (not available): written from its callers.
package thunderheadeng.units;

import java.io.Serializable;

import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import thunderheadeng.geometry.AABox;

/** An immutable axis-aligned box with one length unit for its corners. */
public class UnitAABox implements Serializable {

	private static final long serialVersionUID = 1L;

	private final UnitPoint3D d_min;
	private final UnitPoint3D d_max;

	/** An empty box (as a new AABox: min above max), in metres. */
	public UnitAABox() {
		this(new AABox(), SI.METER);
	}

	public UnitAABox(double minx, double miny, double minz, double maxx, double maxy, double maxz, Unit<?> unit) {
		d_min = new UnitPoint3D(minx, miny, minz, unit);
		d_max = new UnitPoint3D(maxx, maxy, maxz, unit);
	}

	public UnitAABox(Point3d min, Point3d max, Unit<?> unit) {
		this(min.x, min.y, min.z, max.x, max.y, max.z, unit);
	}

	public UnitAABox(AABox box, Unit<?> unit) {
		this(box.getMin(), box.getMax(), unit);
	}

	public UnitPoint3D getMin() {
		return d_min;
	}

	public UnitPoint3D getMax() {
		return d_max;
	}

	public Point3d getMin(Unit<?> unit) {
		return d_min.getValue(unit);
	}

	public Point3d getMax(Unit<?> unit) {
		return d_max.getValue(unit);
	}

	/** A new AABox of this box in <code>unit</code>. */
	public AABox getValue(Unit<?> unit) {
		return new AABox(getMin(unit), getMax(unit));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UnitAABox && d_min.equals(((UnitAABox) o).d_min) && d_max.equals(((UnitAABox) o).d_max);
	}

	@Override
	public int hashCode() {
		return d_min.hashCode() * 31 + d_max.hashCode();
	}

	@Override
	public String toString() {
		return d_min + " - " + d_max;
	}
}
