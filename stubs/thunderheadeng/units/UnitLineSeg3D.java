// Stand-in for the vendor library class thunderheadeng.units.UnitLineSeg3D (not available): written from its callers.
package thunderheadeng.units;

import java.io.Serializable;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

/** An immutable 3D line segment with one length unit for its end points. */
public class UnitLineSeg3D implements Serializable {

	private static final long serialVersionUID = 1L;

	private final UnitPoint3D d_p1;
	private final UnitPoint3D d_p2;

	public UnitLineSeg3D(double p1x, double p1y, double p1z, double p2x, double p2y, double p2z, Unit<?> unit) {
		d_p1 = new UnitPoint3D(p1x, p1y, p1z, unit);
		d_p2 = new UnitPoint3D(p2x, p2y, p2z, unit);
	}

	public UnitLineSeg3D(Point3d p1, Point3d p2, Unit<?> unit) {
		this(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, unit);
	}

	public Point3d getP1(Unit<?> unit) {
		return d_p1.getValue(unit);
	}

	public Point3d getP2(Unit<?> unit) {
		return d_p2.getValue(unit);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UnitLineSeg3D && d_p1.equals(((UnitLineSeg3D) o).d_p1) && d_p2.equals(((UnitLineSeg3D) o).d_p2);
	}

	@Override
	public int hashCode() {
		return d_p1.hashCode() * 31 + d_p2.hashCode();
	}

	@Override
	public String toString() {
		return d_p1 + " - " + d_p2;
	}
}
