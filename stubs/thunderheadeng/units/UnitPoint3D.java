// Stand-in for the vendor library class thunderheadeng.units.UnitPoint3D (not available): written from its callers.
package thunderheadeng.units;

import java.io.Serializable;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Unit;

/** An immutable 3D point (or vector) with one length unit for its three coordinates. */
public class UnitPoint3D implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double d_x;
	private final double d_y;
	private final double d_z;
	private final Unit<?> d_unit;

	public UnitPoint3D(double x, double y, double z, Unit<?> unit) {
		if (unit == null)
			throw new IllegalArgumentException("unit is null");
		d_x = x;
		d_y = y;
		d_z = z;
		d_unit = unit;
	}

	public UnitPoint3D(Point3d point, Unit<?> unit) {
		this(point.x, point.y, point.z, unit);
	}

	/** The point of the three values, in the unit of <code>x</code>. */
	public UnitPoint3D(UnitDouble x, UnitDouble y, UnitDouble z) {
		this(x.getValueNoUnit(), y.getValue(x.getUnit()), z.getValue(x.getUnit()), x.getUnit());
	}

	public Point3d getValue(Unit<?> unit) {
		return new Point3d(x(unit), y(unit), z(unit));
	}

	public Point3d getPoint3dValue(Unit<?> unit) {
		return getValue(unit);
	}

	public Vector3d getVector3dValue(Unit<?> unit) {
		return new Vector3d(x(unit), y(unit), z(unit));
	}

	public Unit<?> getUnit() {
		return d_unit;
	}

	/** The coordinates in this point's own unit. */
	public double x() {
		return d_x;
	}

	public double y() {
		return d_y;
	}

	public double z() {
		return d_z;
	}

	public double x(Unit<?> unit) {
		return UnitDouble.convert(d_x, d_unit, unit);
	}

	public double y(Unit<?> unit) {
		return UnitDouble.convert(d_y, d_unit, unit);
	}

	public double z(Unit<?> unit) {
		return UnitDouble.convert(d_z, d_unit, unit);
	}

	public UnitDouble xu() {
		return new UnitDouble(d_x, d_unit);
	}

	public UnitDouble yu() {
		return new UnitDouble(d_y, d_unit);
	}

	public UnitDouble zu() {
		return new UnitDouble(d_z, d_unit);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof UnitPoint3D))
			return false;
		UnitPoint3D p = (UnitPoint3D) o;
		return xu().equals(p.xu()) && yu().equals(p.yu()) && zu().equals(p.zu());
	}

	@Override
	public int hashCode() {
		return (xu().hashCode() * 31 + yu().hashCode()) * 31 + zu().hashCode();
	}

	@Override
	public String toString() {
		return ("(" + d_x + ", " + d_y + ", " + d_z + ") " + d_unit).trim();
	}
}
