package eltabex.legacy_2012_1.domain.tasks;

import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.SI;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.Util;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitPoint3D;

/**
 * Rotates objects 
 */
public class RotateTask extends TransformTask {

  //========================================================================================
  //							Private Data Members

  private final Point3d d_base;
  private final Vector3d d_rotateAxis;
  private final double d_angle; // Radians 

  //========================================================================================
  //							Constructors

  /**
   * Constructs a rotation task.
   * @param mod The PyroMod in which to rotate objects
   * @param objs The objects to rotate
   * @param numIter The number of times to apply the rotation
   * @param base The point about which objects should be rotated
   * @param rotateAxis The axis about which objects should be rotated
   * @param angle The angle (as a unit double in units of angle) by which objects should
   * be rotated */
  public RotateTask( PyroMod mod, Collection< ? extends IPyroObject > objs, int numIter,
                     UnitPoint3D base, Vector3d rotateAxis, UnitDouble angle ) {
    super( mod, objs, numIter );
    d_base = base.getPoint3dValue( Geometry.LU );
    // Copied so that later changes to the caller's vector do not alter this rotation.
    d_rotateAxis = new Vector3d(rotateAxis);
    d_angle = angle.getValue( SI.RADIAN );
  } //Constructor

  //========================================================================================
  //							Other Methods

  @Override
  public Matrix4d getXFormForIteration( int iteration ) {
    // The angle grows linearly with the iteration. With 30 degrees, iteration 3 rotates by 90
    // degrees, and iteration 0 leaves objects unrotated.
    double angle = d_angle * iteration;
    // Composed right to left: shift d_base to the origin, rotate, shift back. This keeps d_base
    // fixed, so the axis passes through it.
    Matrix4d mat = Util.translateMat( d_base.x, d_base.y, d_base.z );
    mat.mul( Util.rotMat( d_rotateAxis.x, d_rotateAxis.y, d_rotateAxis.z, angle ) );
    mat.mul( Util.translateMat( -d_base.x, -d_base.y, -d_base.z ) );
    return( mat );
  } //getXFormForIteration

} //RotateTask
