/*
 * A polygon primitive holding its corner points, a face normal and a PrimProps value, exposed
 * through Primitive; both constructors go through init, which takes the given normal or derives
 * one.
 */
package eltabex.legacy_2006_2.geom;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class Polygon implements Primitive
	{
	private Point3d[] d_points;
	private Vector3d d_normal;							// Passed to the constructor or calculated
													//  from the first three points
	private PrimProps d_props = new PrimProps();

	public Polygon(PrimProps props, Point3d... points)
		{
		init(points, null, props);
		}
	
	public Polygon(Vector3d normal, PrimProps props, Point3d... points)
		{
		init(points, normal, props);
		}
	
	private void init(Point3d[] points, Vector3d normal, PrimProps props)
		{
		// The assert runs only with Java assertions enabled; otherwise a null normal with fewer
		// than three points fails on points[2].
		assert(points.length >= 3);	// polygon is misspecified
		
		// The array is kept without copying, so a caller passing an explicit array shares it with
		// getPoints.
		d_points = points;
		d_normal = normal != null ? normal : Geometry.calcNormal(points[0], points[1], points[2]);
		// Replaces the default PrimProps, even with null.
		d_props = props;
	}
	
	//#####################################
	//  Implementation of Primitive
	//#####################################	
	public PrimProps getProps() { return d_props; }
	public void setProps(PrimProps mat) { d_props = mat; }

	public Point3d[] getPoints() { return d_points; }
	public Vector3d getNormal() { return d_normal; }
	
	}
