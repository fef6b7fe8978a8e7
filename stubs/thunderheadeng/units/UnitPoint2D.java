// Stand-in for the vendor library class thunderheadeng.units.UnitPoint2D (not available): written from its callers.
package thunderheadeng.units;

import java.io.Serializable;

import javax.vecmath.Point2d;

import org.jscience.physics.units.Unit;

/** An immutable 2D point with one length unit for its two coordinates. */
public class UnitPoint2D implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double d_x;
	private final double d_y;
	private final Unit<?> d_unit;

	public UnitPoint2D(double x, double y, Unit<?> unit) {
		if (unit == null)
			throw new IllegalArgumentException("unit is null");
		d_x = x;
		d_y = y;
		d_unit = unit;
	}

	public Point2d getP2dValue(Unit<?> unit) {
		return new Point2d(UnitDouble.convert(d_x, d_unit, unit), UnitDouble.convert(d_y, d_unit, unit));
	}

	@Override
	public String toString() {
		return ("(" + d_x + ", " + d_y + ") " + d_unit).trim();
	}
}
