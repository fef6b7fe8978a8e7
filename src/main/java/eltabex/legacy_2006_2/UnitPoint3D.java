/*
 * Each point keeps its coordinates in the unit they were set in. The axis getters convert them to
 * the requested unit through UnitDouble.convert, so no conversion happens until a value is read.
 * Equality and the hash also go through the stored unit.
 */
package eltabex.legacy_2006_2;

import java.io.Serializable;

import javax.vecmath.Point3d;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

/** A point of the 2006 model, with the unit of its coordinates. */
public class UnitPoint3D implements Serializable, Cloneable {
	static final long serialVersionUID = 1L;

	private double d_x;
	private double d_y;
	private double d_z;
	private Unit d_unit;

	public UnitPoint3D(double x, double y, double z, Unit unit) {
		set(x, y, z, unit);
	}

	public void set(double x, double y, double z, Unit unit) {
		d_x = x;
		d_y = y;
		d_z = z;
		d_unit = unit;
	}

	public double x(Unit unit) {
		// Converts the stored value from d_unit to unit; y and z do the same.
		return UnitDouble.convert(d_x, d_unit, unit);
	}

	public double y(Unit unit) {
		return UnitDouble.convert(d_y, d_unit, unit);
	}

	public double z(Unit unit) {
		return UnitDouble.convert(d_z, d_unit, unit);
	}

	public Point3d getPoint3dValue(Unit unit) {
		return new Point3d(x(unit), y(unit), z(unit));
	}

	@Override
	public Object clone() {
		try {
			// The shallow copy shares the Unit reference and copies the three doubles.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Points are equal if they are the same place, whatever their units. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UnitPoint3D))
			return false;
		UnitPoint3D p = (UnitPoint3D) o;
		// The other point is converted into this point's unit and compared exactly; (1, 0, 0) in
		// metres equals (100, 0, 0) in centimetres only if that conversion gives exactly 1.0.
		return p.x(d_unit) == d_x && p.y(d_unit) == d_y && p.z(d_unit) == d_z;
	}

	@Override
	public int hashCode() {
		// The per-coordinate hashes are weighted by 31 and 961, so swapped coordinates usually
		// hash differently.
		return UnitDouble.hashCode(d_x, d_unit) ^ 31 * UnitDouble.hashCode(d_y, d_unit)
				^ 961 * UnitDouble.hashCode(d_z, d_unit);
	}

	@Override
	public String toString() {
		return "(" + d_x + ", " + d_y + ", " + d_z + ") " + d_unit;
	}
}
