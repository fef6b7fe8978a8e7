/*
 * Scales objects about a base point with a per-axis factor that compounds on each iteration of the
 * TransformTask cycle. getXFormForIteration builds the factors, and taskTransformObject applies
 * them to each object.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.thunderheadeng.util.Task;

public class ScaleTask extends TransformTask
{

	private final UnitPoint3D d_base;
	private final Tuple3d d_scale;
	
	public ScaleTask( PyroMod m, Collection<? extends FDSObject> objs, int cycles, int start, UnitPoint3D base, Tuple3d scale )
	{
		
		super( m, objs, cycles, start );
		
		d_base = (UnitPoint3D)base.clone();
		d_scale = new Vector3d( scale );
		
	}
	
	protected Object getXFormForIteration( int iteration )
	{
		
		Transform t = new Transform();
		t.d_scale = new Vector3d();
		// Each axis factor is raised to the iteration number, so a scale of (2, 1, 0.5) gives (8,
		// 1, 0.125) at iteration 3 and (1, 1, 1) at iteration 0.
		t.d_scale.x = java.lang.Math.pow( d_scale.x, iteration );
		t.d_scale.y = java.lang.Math.pow( d_scale.y, iteration );
		t.d_scale.z = java.lang.Math.pow( d_scale.z, iteration );
		return( t );
		
	}
	
	protected Task taskTransformObject( FDSObject f, Object x )
	{
		
		assert x instanceof Transform;
		return f.taskScaleObject( d_base, ((Transform)x).d_scale );
		
	}
	
	private static class Transform
	{
		
		private Tuple3d d_scale;
		
	}
	
}
