/*
 * Holds a 3D line segment as six final coordinates that share one jscience Unit, and hands them
 * back as vecmath points or a LineSeg3D converted into any requested unit through a Converter.
 * Every constructor ends in the six-double one, so the stored unit is the one passed in, or p1's
 * unit when it is built from two UnitPoint3D values. transform, equals and hashCode go through
 * UnitPoint3D copies of the endpoints, and getBounds reports the segment's extent in meters.
 */
package eltabex.legacy_2012_1.thunderheadeng.units;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import org.jscience.physics.units.Converter;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.LineSeg3D;

public class UnitLineSeg3D
implements Serializable, Cloneable
{
	public UnitLineSeg3D(
			double p1x, double p1y, double p1z,
			double p2x, double p2y, double p2z,
			Unit unit
	)
	{
		this.p1x = p1x;
		this.p1y = p1y;
		this.p1z = p1z;
		
		this.p2x = p2x;
		this.p2y = p2y;
		this.p2z = p2z;
		
		this.unit = unit;
	}
	
	public UnitLineSeg3D(Point3d p1, Point3d p2, Unit unit)
	{
		this(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, unit);
	}

    public UnitLineSeg3D(UnitPoint3D p1, UnitPoint3D p2)
    {
        // p2 is re-expressed in p1's unit so that one stored unit covers both endpoints; for
        // example, p1 in meters and p2 = (100,0,0) centimeters stores p2 as (1,0,0).
        this(p1.getPoint3dValue(p1.getUnit()),p2.getPoint3dValue(p1.getUnit()),p1.getUnit());
    }

    public UnitLineSeg3D(LineSeg3D seg, Unit unit)
    {
        this(seg.getP1(), seg.getP2(), unit);
    }

	public Point3d getP1(Unit unit)
	{
		Converter c = this.unit.getConverterTo(unit);
		return new Point3d(c.convert(p1x),c.convert(p1y),c.convert(p1z));
	}
	
	public Point3d getP2(Unit unit)
	{
		Converter c = this.unit.getConverterTo(unit);
		return new Point3d(c.convert(p2x),c.convert(p2y),c.convert(p2z));
	}

    public UnitPoint3D getP1()
    {
        return new UnitPoint3D(p1x,p1y,p1z,this.unit);
    }

    public UnitPoint3D getP2()
    {
        return new UnitPoint3D(p2x,p2y,p2z,this.unit);
    }
	
	public LineSeg3D getValue(Unit unit)
	{
		Converter c = this.unit.getConverterTo(unit);
		return new LineSeg3D(
				new Point3d(c.convert(p1x),c.convert(p1y),c.convert(p1z)),
				new Point3d(c.convert(p2x),c.convert(p2y),c.convert(p2z))
		);
	}
	
	public UnitLineSeg3D transform(Matrix4d matrix3d)
	{
        // The endpoints are passed as UnitPoint3D values, and the result takes the unit of the
        // transformed p1 through the two-point constructor.
        UnitPoint3D unitP1 = GeomUtil.xform(matrix3d,getP1());
        UnitPoint3D unitP2 = GeomUtil.xform(matrix3d,getP2());
		return new UnitLineSeg3D(unitP1,unitP2);
	}
	
	@Override
	public Object clone()
	{
		try 
		{
			// A field-by-field copy is enough because every field is final, and the copy shares
			// the same Unit reference.
			return (UnitLineSeg3D)super.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
			// The class implements Cloneable, so this branch is not expected; with assertions
			// disabled it returns null.
			assert false;
			return null;
		}
	}
	
	@Override
	public boolean equals(Object other)
	{
		if( !(other instanceof UnitLineSeg3D) )return false;
		UnitLineSeg3D seg = (UnitLineSeg3D)other;
		// Endpoint order matters, so a segment and its reverse are not equal; UnitPoint3D.equals
		// converts between compatible units before comparing.
		return this.getP1().equals(seg.getP1()) && this.getP2().equals(seg.getP2());
	}

	@Override
	public int hashCode()
	{
		// int addition wraps silently on overflow, and swapping the endpoints leaves the sum
		// unchanged.
		return 0x8378A34B + this.getP1().hashCode() + this.getP2().hashCode();
	}

    public UnitAABox getBounds()
    {
        AABox box = new AABox();
        // The result is always in meters, whatever unit the segment was stored in.
        getBounds(box,SI.METER);
        return new UnitAABox(box,SI.METER);
    }

    public void getBounds(AABox box, Unit units)
    {
        // The caller's box is not cleared first, so it must already be in the given units and will
        // keep any earlier contents.
        box.add(getP1(units),getP2(units));
    }

	/**
	 * Raw coordinates expressed in unit; public, but final, so a segment cannot change after
	 * construction.
	 */
	final public double p1x;
	final public double p1y;
	final public double p1z;

	final public double p2x;
	final public double p2y;
	final public double p2z;
	final public Unit unit;
	
	static final long serialVersionUID = 1;
}
