/*
 * Holds an axis-aligned rectangle lying in a plane perpendicular to the X, Y or Z axis, with its
 * position and bounds stored in its own unit. convert() builds the matching geometry rectangle,
 * with every coordinate re-expressed in Geometry.LU.
 */
package eltabex.legacy_2012_1.legacy.v31.domain.geom;

import java.io.Serializable;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

public class AARectangle implements Serializable, Cloneable {
	static final long serialVersionUID = 1L;

	/**
	 * Plane codes stored in d_plane; convert() passes 0, 1 and 2 through unchanged.
	 */
	public static final byte X = 0;
	public static final byte Y = 1;
	public static final byte Z = 2;

	private byte d_plane;
	/**
	 * Position of the plane along its axis; the four bounds give the extent in the two remaining
	 * axes.
	 */
	private double d_planeVal;
	private double d_minx;
	private double d_miny;
	private double d_maxx;
	private double d_maxy;
	
	/**
	 * Unit of d_planeVal and all four bounds; convert() converts each of them from this unit.
	 */
	private Unit d_unit;

	public eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle convert() {
		int plane;
		switch (d_plane) {
		case X:
			plane = 0;
			break;
		case Y:
			plane = 1;
			break;
		case Z:
			plane = 2;
			break;
		// Any d_plane value other than the three codes is passed on as -1.
		default:
			plane = -1;
		}

		return new eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle((byte) plane,
				UnitDouble.convert(d_planeVal, d_unit, Geometry.LU),
						UnitDouble.convert(d_minx, d_unit, Geometry.LU),
						UnitDouble.convert(d_miny, d_unit, Geometry.LU),
						UnitDouble.convert(d_maxx, d_unit, Geometry.LU),
						UnitDouble.convert(d_maxy, d_unit, Geometry.LU));
	}
}
