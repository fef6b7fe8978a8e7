/*
 * Rotates objects about a base point and axis by an angle that grows with each iteration of the
 * TransformTask cycle. getXFormForIteration builds the angle for an iteration, and
 * taskTransformObject turns it into each object's rotate task.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import javax.vecmath.Vector3d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2006_2.thunderheadeng.util.Task;

public class RotateTask extends TransformTask
{

	private final UnitPoint3D d_base;
	private final Vector3d d_rotateAxis;
	private final Unit d_angleUnit = SI.RADIAN;
	private final double d_angle;
	
	public RotateTask( PyroMod m, Collection<? extends FDSObject> objs, int cycles, int start, UnitPoint3D base, Vector3d rotateAxis, UnitDouble angle )
	{
		
		super( m, objs, cycles, start );
		
		d_base = (UnitPoint3D)base.clone();
		d_rotateAxis = new Vector3d( rotateAxis );
		// The angle is converted to radians once here, and every per-iteration angle is a multiple
		// of it.
		d_angle = angle.getValue( d_angleUnit );
		
	}
	
	protected Object getXFormForIteration( int iteration )
	{
		
		Transform t = new Transform();
		// Iteration n rotates by n times the base angle; for example, 90 degrees, held as about
		// 1.5708 rad, gives about 4.7124 rad at iteration 3.
		t.d_angle = new UnitDouble( d_angle * iteration, d_angleUnit );
		return( t );
		
	}
	
	protected Task taskTransformObject( FDSObject f, Object x )
	{
		
		assert x instanceof Transform;
		return f.taskRotateObject( d_base, d_rotateAxis, ((Transform)x).d_angle );
		
	}
	
	private static class Transform
	{
		
		private UnitDouble d_angle;
		
	}
	
}
