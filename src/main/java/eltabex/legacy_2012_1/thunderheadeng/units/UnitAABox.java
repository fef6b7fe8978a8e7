/*
 * Holds an axis-aligned box as six bound numbers plus the unit they are in. getValue converts each
 * bound through UnitDouble.convert, and equals and hashCode build on that conversion, so one box
 * given in different units compares equal.
 */
package eltabex.legacy_2012_1.thunderheadeng.units;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;

/** An axis-aligned box with its unit, as the 2012 version stored it. */
public class UnitAABox implements Serializable {
	static final long serialVersionUID = 1L;

	public final double minx, miny, minz, maxx, maxy, maxz;
	public final Unit unit;

	public UnitAABox(double minx, double miny, double minz, double maxx, double maxy, double maxz, Unit unit) {
		this.minx = minx;
		this.miny = miny;
		this.minz = minz;
		this.maxx = maxx;
		this.maxy = maxy;
		this.maxz = maxz;
		this.unit = unit;
	}

	public UnitAABox(AABox box, Unit unit) {
		this(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ(), unit);
	}

	/** @return the box in the given unit. */
	public AABox getValue(Unit u) {
		// Each bound is converted on its own, so a box from 1 to 2 m asked for in cm comes back as
		// 100 to 200.
		return new AABox(UnitDouble.convert(minx, unit, u), UnitDouble.convert(miny, unit, u),
				UnitDouble.convert(minz, unit, u), UnitDouble.convert(maxx, unit, u), UnitDouble.convert(maxy, unit, u),
				UnitDouble.convert(maxz, unit, u));
	}

	@Override
	public boolean equals(Object o) {
		// Both boxes are converted into this box's unit before comparing, so a box from 0 to 1 m
		// equals one from 0 to 100 cm.
		return o instanceof UnitAABox && getValue(unit).equals(((UnitAABox) o).getValue(unit));
	}

	@Override
	public int hashCode() {
		// Hashes the sum of the six bounds converted to the system unit: a 0..1 m cube sums to 3
		// m, and the same cube in cm sums to 300 cm, which also converts to 3 m.
		return UnitDouble.hashCode(minx + miny + minz + maxx + maxy + maxz, unit);
	}
}
