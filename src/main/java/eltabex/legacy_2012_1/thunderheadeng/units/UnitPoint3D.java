/*
 * Stores a 3D point as three raw doubles in a single jscience Unit and returns it as vecmath types
 * or single coordinates converted into any requested unit. Constructors that take UnitDouble
 * values re-express y and z in x's unit so that one unit covers all three. add and sub return
 * results in this point's unit, and equals converts a compatible unit before comparing. fromLegacy
 * builds the current thunderheadeng.units.UnitPoint3D from the same raw values and unit.
 */
package eltabex.legacy_2012_1.thunderheadeng.units;

import java.io.Serializable;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Converter;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.ILegacy_2012_1;
import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;

public class UnitPoint3D
implements Serializable, ILegacy_2012_1<thunderheadeng.units.UnitPoint3D>
{
	public UnitPoint3D(List<UnitDouble> udouble)
    {
        // The list needs at least three entries; extras are ignored, and a shorter list throws
        // IndexOutOfBoundsException.
        this(udouble.get(0),udouble.get(1),udouble.get(2));
    }

    public UnitPoint3D(UnitDouble ... udouble)
	{
        // Fewer than three arguments throws ArrayIndexOutOfBoundsException.
        this(udouble[0],udouble[1],udouble[2]);
	}

    public UnitPoint3D(UnitDouble ux, UnitDouble uy, UnitDouble uz)
	{
        // x's unit becomes the point's unit; for example, x = 1 m and y = 50 cm stores y as 0.5.
        this(ux.getValueNoUnit(), uy.getValue(ux.getUnit()), uz.getValue(ux.getUnit()), ux.getUnit());

	}
	
	public UnitPoint3D(double x, double y, double z, Unit unit)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.d_unit = unit;
	}
	
	public UnitPoint3D(double [] point, Unit unit)
	{
		this(point[0],point[1],point[2],unit);
	}
	
	public UnitPoint3D(Point3d point, Unit unit)
	{
		this(point.x, point.y, point.z, unit);
	}

	public UnitPoint3D(Tuple3d tuple, Unit unit)
	{
		this(tuple.x, tuple.y, tuple.z, unit);
	}

    public thunderheadeng.units.UnitPoint3D fromLegacy(LegacyDictionary_2012_1 dictionary)
    {
        // The raw coordinates and unit are copied over directly, with no conversion.
        return new thunderheadeng.units.UnitPoint3D(x,y,z,d_unit);
    }

    public void add(AABox aabox, Unit imMillimeters)
    {
        // Each coordinate is converted into the given unit before being added, so the box must
        // already be expressed in that unit.
        aabox.addPoint(x(imMillimeters),y(imMillimeters),z(imMillimeters));
    }
	
	public UnitPoint3D convert(Unit units)
	{
		// Returns a new point in the target unit and leaves this one unchanged.
		Converter c = d_unit.getConverterTo(units);
		return new UnitPoint3D(
				c.convert(this.x),
				c.convert(this.y),
				c.convert(this.z),
				units
			);
	}
	
	static public UnitPoint3D convert(Point3d point, Unit from, Unit to)
	{
        Converter c = from.getConverterTo(to);
        return new UnitPoint3D(
            c.convert(point.x),
            c.convert(point.y),
            c.convert(point.z),
            to
        );
	}
	
	public Point3d getValue(Unit unit)
	{
		assert d_unit != null;
		// With the same unit, conversion is skipped and the values come back exactly; a null unit
		// throws NullPointerException here.
		if( unit.equals(d_unit) )
		{
			return new Point3d(x,y,z);
		}
		
		return new Point3d(
				UnitDouble.convert(x, d_unit, unit),
				UnitDouble.convert(y, d_unit, unit),
				UnitDouble.convert(z, d_unit, unit)
			);
	}

 	public Point3d getPoint3dValue(Unit unit)
	{
         return getValue(unit);
	}

	public Vector3d getVector3dValue(Unit unit)
	{
		assert d_unit != null;
		if( unit.equals(d_unit) )
		{
			return new Vector3d(x,y,z);
		}
		
		return new Vector3d(
				UnitDouble.convert(x, d_unit, unit),
				UnitDouble.convert(y, d_unit, unit),
				UnitDouble.convert(z, d_unit, unit)
			);
	}
	
	public void getData(double [] point, Unit unit)
	{
		// The array is written in the requested unit, and any elements past index 2 are left as
		// they were.
		assert point.length >= 3;
		point[0] = x(unit);
		point[1] = y(unit);
		point[2] = z(unit);
	}
	
	/**
	 * The raw value is wrapped with this point's unit, with no conversion.
	 */
	public UnitDouble xu()
	{
		return new UnitDouble(this.x, this.d_unit);
	}
	
	public UnitDouble yu()
	{
		return new UnitDouble(this.y, this.d_unit);
	}
	
	public UnitDouble zu()
	{
		return new UnitDouble(this.z, this.d_unit);
	}

	public double x(Unit unit)
	{
		return UnitDouble.convert(this.x,this.d_unit,unit);
	}
	
	public double y(Unit unit)
	{
		return UnitDouble.convert(this.y,this.d_unit,unit);
	}
	
	public double z(Unit unit)
	{
		return UnitDouble.convert(this.z,this.d_unit,unit);
	}
	
	/**
	 * Returns the raw value in the stored unit; use x(Unit) when a specific unit is required.
	 */
	public double x()
	{
		return this.x;
	}
	
	public double y()
	{
		return this.y;
	}
	
	public double z()
	{
		return this.z;
	}

	public Unit getUnit()
	{
		return d_unit;
	}

    public UnitPoint3D add(UnitPoint3D other)
    {
        // A zero offset returns this same instance rather than a copy, which is acceptable only
        // because the fields are final.
        if( other.x == 0 && other.y == 0 && other.z == 0 )
        {
            return this;
        }

        // other is converted into this point's unit; for example, (1,0,0) m plus (20,0,0) cm gives
        // (1.2,0,0) m.
        return new UnitPoint3D(
            x+other.x(d_unit),
            y+other.y(d_unit),
            z+other.z(d_unit),
            d_unit
        );
    }

    public UnitPoint3D sub(UnitPoint3D other)
    {
        if( other.x == 0 && other.y == 0 && other.z == 0 )
        {
            return this;
        }

        return new UnitPoint3D(
            x-other.x(d_unit),
            y-other.y(d_unit),
            z-other.z(d_unit),
            d_unit
        );
    }
	
	public boolean equals(Object other)
	{
		if( other == this ) return true;
		if( !(other instanceof UnitPoint3D) ) return false;
		UnitPoint3D point = (UnitPoint3D)other;
		// Values are compared with exact ==, so rounding during conversion can make equal lengths
		// compare unequal; incompatible units always give false, and a null d_unit throws.
		if( d_unit.equals(point.d_unit) )
		{
			return x == point.x && y == point.y && z == point.z;
		}
		else if( UnitDouble.areCompatible(d_unit, point.d_unit) )
		{
			return x == point.x(d_unit) && y == point.y(d_unit) && z == point.z(d_unit);
		}
		return false;
	}
	
	public int hashCode()
	{
		// The hash is built from the sum of the coordinates, so points whose coordinates are
		// permutations of each other hash alike.
		return UnitDouble.hashCode(x+y+z, d_unit);
	}
	
	public String toString()
	{
		return "(" + x + "," + y + "," + z + ") " + d_unit;
	}
	
	/**
	 * Final fields make the point immutable, which is what lets add and sub return this.
	 */
	private final double x;
	private final double y;
	private final double z;
	
	final private Unit d_unit;

    static final long serialVersionUID = 1;
}
