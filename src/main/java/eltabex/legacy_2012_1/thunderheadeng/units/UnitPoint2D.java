/*
 * Represents a 2D point as two separate UnitDouble coordinates, so x and y may each carry their
 * own unit. Getters and getData read both coordinates back in one requested unit through
 * UnitDouble.getValue, and equality and hashing are delegated to the UnitDouble fields.
 */
package eltabex.legacy_2012_1.thunderheadeng.units;

import java.awt.geom.Point2D;
import java.io.Serializable;

import javax.vecmath.Point2d;

import org.jscience.physics.units.Unit;

public class UnitPoint2D
implements Serializable, Cloneable
{
	/**
	 * The given UnitDouble references are stored directly, and their units are not required to
	 * match.
	 */
	public UnitPoint2D(UnitDouble x, UnitDouble y)
	{
		this.x = x;
		this.y = y;
	}
	
	public UnitPoint2D(Point2D point, Unit unit)
	{
		this(point.getX(), point.getY(), unit);
	}

	public UnitPoint2D(Point2d point, Unit unit)
	{
		this(point.x, point.y, unit);
	}
	
	public UnitPoint2D(double x, double y, Unit unit)
	{
		this(new UnitDouble(x, unit), new UnitDouble(y, unit));
	}

    public UnitPoint2D(double [] point, Unit unit)
    {
        // The assert is checked only when assertions are enabled; otherwise a shorter array throws
        // ArrayIndexOutOfBoundsException, and elements past index 1 are ignored.
        assert point.length >= 2;
        x = new UnitDouble(point[0],unit);
        y = new UnitDouble(point[1],unit);

    }
	
	public Point2D.Double getValue(Unit unit)
	{
        return new Point2D.Double(
            x.getValue(unit),
            y.getValue(unit)
        );
	}

    public Point2d getP2dValue(Unit unit)
    {
        return new Point2d(
            x.getValue(unit),
            y.getValue(unit)
        );
    }

    public void getData(double [] data, Unit units)
    {
        assert data.length >= 2;
        data[0] = x.getValue(units);
        data[1] = y.getValue(units);
    }

	@Override
	public Object clone()
	{
		// The clone shares the same UnitDouble objects, but because the fields are public and
		// mutable, reassigning x on the clone leaves the original untouched.
		return new UnitPoint2D(x,y);
	}
	
	@Override
	public boolean equals(Object other)
	{
		if( !(other instanceof UnitPoint2D) )return false;
		UnitPoint2D p = (UnitPoint2D)other;
		return x.equals(p.x) && y.equals(p.y);
	}
	@Override
	public int hashCode()
	{
		return x.hashCode()+y.hashCode();
	}
	
	@Override
	public String toString()
	{
		// With matching units, the numbers are printed once followed by the shared unit; otherwise
		// each coordinate prints through its own toString.
		if( x.getUnit().equals(y.getUnit()) )
		{
			return "("+x.getValueNoUnit()+", "+y.getValueNoUnit()+") "+x.getUnit().toString();
		}
		else
		{
			return "("+x+", "+y+")";
		}
	}

	/**
	 * Public and non-final, so callers can replace either coordinate at any time.
	 */
	public UnitDouble x;
	public UnitDouble y;

    static final long serialVersionUID = 1;
}
