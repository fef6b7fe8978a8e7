/*
 * JUnit 3 test case that builds a 200x100 rectangle and a 100x50 ellipse, wraps them in a
 * ShapeGeom with an identity transform, and checks how GeomUtil.explodeToTypes splits the result.
 * When the ellipse is subtracted as an Area, the test expects one polygonal face with two loops.
 * When the ellipse is appended as a Path2D, it expects two primitives: a PolyLine followed by an
 * ICurve. The two tests pass different integer arguments (1 and 2) to getNumPrims and
 * explodeToTypes.
 */
package eltabex.legacy_2012_1.thunderheadeng.geometry.objs.test;

import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.vecmath.Matrix4d;

import junit.framework.TestCase;

import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.GeomUtil;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.ICurve;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IFace;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPolygon;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.PolyLine;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.ShapeGeom;

public class GeomTest extends TestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
	}

	public void testMirrorAABoxGeom( )
	{
	}

	public void testScale() {
		

	}

	public void testAreaShapeGeom( ) {
		Rectangle2D.Double r = new Rectangle2D.Double( 0, 0, 200, 100 );
		// The ellipse spans x 50..150 and y 25..75, fully inside the rectangle's 0..200 by 0..100,
		// so subtracting it cuts a hole without touching the outer edge.
		Ellipse2D.Double e = new Ellipse2D.Double( 50, 25, 100, 50 );

		Area a = new Area( r );
		Area ae = new Area( e );
		a.subtract( ae );
		Matrix4d xform = new Matrix4d( );
		// A fresh Matrix4d is all zeros, so setIdentity is what makes it the unit transform.
		xform.setIdentity( );

		ShapeGeom shg = new ShapeGeom( a, xform );
		
		assertSame( 1, shg.getNumPrims( 1 ) );
		
		List group = GeomUtil.explodeToTypes( shg, 1 );
		assertSame( 1, group.size( ) );
		assertTrue( group.get( 0 ) instanceof IFace );
		IFace face = (IFace) group.get( 0 );		
		
		assertTrue( face instanceof IPolygon );
		IPolygon poly = (IPolygon) face;
		
		// The two loops are the rectangle's outer boundary and the elliptical hole.
		assertSame( 2, poly.getNumLoops( ) );
		
	}

	public void testGeneralShapeGeom() {
		Rectangle2D.Double r = new Rectangle2D.Double( 0, 0, 200, 100 );
		Ellipse2D.Double e = new Ellipse2D.Double( 50, 25, 100, 50 );

		Path2D.Double p = new Path2D.Double( r );
		// With connect set to false the ellipse starts its own subpath instead of being joined to
		// the rectangle by a line segment.
		p.append( e, false );
		Matrix4d xform = new Matrix4d( );
		xform.setIdentity( );

		ShapeGeom shg = new ShapeGeom( p, xform );
		
		assertSame( 2, shg.getNumPrims( 2 ) );
		
		List group = GeomUtil.explodeToTypes( shg, 2 );
		assertSame( 2, group.size( ) );
		assertTrue( group.get( 0 ) instanceof PolyLine && group.get( 1 ) instanceof ICurve );
		PolyLine line = (PolyLine) group.get( 0 );
		
		// Rectangle2D's path iterator emits a moveTo and four lineTo segments, the last returning
		// to the start, which gives five points.
		assertSame( 5, line.verts.length );
	}

}
