package eltabex.legacy_2012_1.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

/**
 * Scales objects
 */
public class ScaleTask extends TransformTask {
  
  //========================================================================================
  //							Private Data Members

  private final Point3d d_base;
  private final Tuple3d d_scale;
  
  //========================================================================================
  //							Constructors

  /**
   * Constructs a scale task.
   * @param mod The PyroMod on which scaling should be performed.
   * @param objs The objects to scale
   * @param numIter The number of iterations of scaling to apply to objects
   * @param base The point around which scaling should be performed
   * @param scale Fractional x, y, and z scale factors, as a Tuple3d */
  public ScaleTask( PyroMod mod, Collection< ? extends IPyroObject > objs, int numIter,
                    final UnitPoint3D base, final Tuple3d scale ) {
    super( mod, objs, numIter );
    d_base = base.getPoint3dValue( Geometry.LU );
    // Copied so that later changes to the caller's tuple do not alter the scale.
    d_scale = new Vector3d(scale);
  } //Constructor

  //========================================================================================
  //							Other Methods

  private static class Transform {
    private Tuple3d d_scale;
    private Matrix4d d_matrix;
  } //Transform

  @Override
  public Matrix4d getXFormForIteration( int iteration ) {
    // Factors compound per iteration. Factor 2 at iteration 3 gives 8, and factor 0.5 gives 0.125.
    // Iteration 0 gives 1 on every axis, because Math.pow(x, 0) is 1 even for x = 0.
    double xScale = Math.pow( d_scale.x, iteration );
    double yScale = Math.pow( d_scale.y, iteration );
    double zScale = Math.pow( d_scale.z, iteration );
    // Shift to origin, scale, shift back, so d_base is the fixed point of the scaling.
    Matrix4d mat = Util.translateMat( d_base.x, d_base.y, d_base.z );
    mat.mul( Util.scaleMat( xScale, yScale, zScale ) );
    mat.mul( Util.translateMat( -d_base.x, -d_base.y, -d_base.z ) );
    return( mat );
  } //getXFormForIteration 

} //ScaleTask
