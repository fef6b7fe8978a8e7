/*
 * Checks the axis-aligned bounds that GeomUtil.getUnitBounds reports for walls built from a 2D
 * base segment, a bottom and top height and a signed thickness. newTestWall turns those inputs
 * into a WallGeom-backed Obstruction, using the surface manager prepared in setUp. testMinPoint
 * compares the min and max corners of those bounds against hand-computed values for thicknesses of
 * both signs. The assertEpsEquals helpers compare unit-bearing values in metres within 1e-09.
 */
package eltabex.domain.geom.test;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import junit.framework.TestCase;

import org.jscience.physics.units.BaseUnit;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.domain.GeomUtil;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.geom.Obstruction;

import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.WallGeom;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint2D;
import thunderheadeng.units.UnitPoint3D;

public class WallTest extends TestCase
{
    static {
        // Runs once, when the class is loaded, before setUp or any test method.
        new EltaBex();
    }

    Obstruction d_wall;
    SurfaceManager d_surfMgr;
    Unit u;

    /**
     * Builds a one-surface obstruction named "test". It reads d_surfMgr, so it can only be called
     * after setUp has set that field.
     */
    private Obstruction newTestWall(Point2d start, Point2d end,
                                 double bottomZ, double topZ, double thick)
    {
        // Both ends of the base segment sit at bottomZ, and the wall rises from there by
        // topZ-bottomZ.
        LineSeg segment = new LineSeg(new Point3d(start.x,start.y,bottomZ),
                                      new Point3d(end.x,end.y,bottomZ));

        // The sign of thick picks the side: negative gives RIGHT, zero or positive gives LEFT, and
        // only the magnitude is used as the thickness. For example, a wall from (1,0) to (1,4)
        // spans x -1..1 with thickness 2 and x 1..3 with thickness -2.
        WallGeom.Alignment alignment = thick < 0 ? WallGeom.Alignment.RIGHT : WallGeom.Alignment.LEFT;
        WallGeom geom = new WallGeom(segment,
                                alignment,
                                Math.abs(thick),
                                topZ-bottomZ);
        return new Obstruction("test", geom,
                               new Surface[] { d_surfMgr.get(PredefSurf.INERT) });
    }

    @Override
    protected void
    setUp() throws Exception {
        // The manager is built and filled before the wall because newTestWall looks up the INERT
        // surface in it.
        d_surfMgr = new SurfaceManager();
        d_surfMgr.addPredefined();

        u = SI.METER;

        d_wall = newTestWall(new Point2d(1.0, 2.0),
                             new Point2d(4.0, 5.0),
                             3.0, 6.0, 3.0);
    }

    public void testMinPoint() {
        u = SI.METER;

        d_wall = newTestWall(new Point2d(1.0, 0.0),
                             new Point2d(1.0, 4.0),
                             3.0, 6.0, 2.0);
        // The min corner is compared as a plain Point3d in metres and the max corner as a
        // UnitPoint3D. Both are exact comparisons, not tolerance checks.
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMin().getValue(u), new Point3d(-1.0,0.0,3.0));
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMax(), new UnitPoint3D(1.0,4.0,6.0,u));

        d_wall = newTestWall(new Point2d(1.0, 0.0),
                             new Point2d(1.0, 4.0),
                             3.0, 6.0, -2.0);
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMin().getValue(u), new Point3d(1.0,0.0,3.0));
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMax(), new UnitPoint3D(3.0,4.0,6.0,u));

        // Slanted case: the direction (12,9) has length 15 and unit vector (0.8,0.6). A LEFT
        // offset of 5 is (-3,4), which gives corners (5,0), (17,9), (2,4) and (14,13), so min is
        // (2,0,0) and max is (17,13,5).
        d_wall = newTestWall(new Point2d(5.0, 0.0),
                             new Point2d(17.0, 9.0),
                             0.0, 5.0, 5.0);
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMin().getValue(u), new Point3d(2.0,0.0,0.0));
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMax(), new UnitPoint3D(17.0,13.0,5.0,u));

        // With RIGHT the offset becomes (3,-4), which gives extra corners (8,-4) and (20,5), so
        // min is (5,-4,0) and max is (20,9,5).
        d_wall = newTestWall(new Point2d(5.0, 0.0),
                             new Point2d(17.0, 9.0),
                             0.0, 5.0, -5.0);
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMin().getValue(u), new Point3d(5.0,-4.0,0.0));
        assertEquals(GeomUtil.getUnitBounds(d_wall).getMax(), new UnitPoint3D(20.0,9.0,5.0,u));
    }
    
    /**
     * Converts both points to metres and requires every coordinate to differ by at most 1e-09. On
     * failure it reports them in the same expected/but was form that assertEquals uses.
     */
    private void
    assertEpsEquals(UnitPoint2D expected, UnitPoint2D actual) {
        BaseUnit u = SI.METER;
        assertTrue("expected:<"+expected.toString()+"> but was:<"+actual.toString()+">", 
                expected.getP2dValue(u).epsilonEquals(actual.getP2dValue(u),1e-09));
    }

    private void
    assertEpsEquals(UnitPoint3D expected, UnitPoint3D actual) {
        BaseUnit u = SI.METER;
        assertTrue("expected:<"+expected.toString()+"> but was:<"+actual.toString()+">", 
                expected.getPoint3dValue(u).epsilonEquals(actual.getPoint3dValue(u),1e-09));
    }

    /**
     * Same check for scalar quantities, leaving the tolerance comparison to
     * UnitDouble.epsilonEquals.
     */
    private void
    assertEpsEquals(UnitDouble expected, UnitDouble actual) {
        assertTrue("expected:<"+expected.toString()+"> but was:<"+actual.toString()+">", 
                expected.epsilonEquals(actual,1e-09));
    }
    
}
