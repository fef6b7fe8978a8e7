/*
 * Checks that an Isosurface returns the quantity and contour list it was built from, and that its
 * equality depends on both the quantity and the ordered, unit-bearing contour values. setUp builds
 * two reference surfaces, one for density and one for temperature, each holding the values 1.0
 * then 2.0 in that quantity's SI unit. It also builds four spare vectors that either reverse that
 * order or put the same numbers in the other quantity's unit. testEquals compares each reference
 * with surfaces that differ in exactly one respect and expects inequality, then with surfaces
 * rebuilt from the same inputs and expects equality.
 */
package eltabex.domain.output;

import java.util.List;
import java.util.Vector;

import junit.framework.TestCase;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;
import eltabex.domain.quantity.Quantity;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;

/**
 * Unit tests for Isosurface
 */


public class IsosurfaceTest extends TestCase {
    private Isosurface   d_isofRec1;
    private Isosurface   d_isofRec2;
    private Vector<UnitDouble>  d_v1;
    private Vector<UnitDouble>  d_v2;
    private Vector<UnitDouble>  d_v3a;
    private Vector<UnitDouble>  d_v3b;
    private Vector<UnitDouble>  d_v4a;
    private Vector<UnitDouble>  d_v4b;

    private Unit d_densityUnit;
    private Unit d_tempUnit;
    private Unit d_timeUnit;
    
    static {
        // Creates an application instance once when the class loads, so it exists before setUp
        // runs for any test.
        new EltaBex();
    }
    
    public IsosurfaceTest(String a_name) {
        super(a_name);
    }

    //called by junit framework 
    protected void setUp() throws Exception {
        super.setUp();

        // All contour values below use units from the shared SI unit system; v3b and v4b reuse
        // these units but swap them between the two quantities.
        d_densityUnit = SIUS.getInstance().getDensityUnit();
        d_tempUnit = SIUS.getInstance().getTempUnit();
        d_timeUnit = SIUS.getInstance().getTimeUnit();

        double d1 = 1.0;
        double d2 = 2.0;

        d_v1 = new Vector<UnitDouble>();
        d_v1.add(new UnitDouble(d1, d_densityUnit));
        d_v1.add(new UnitDouble(d2, d_densityUnit));
        d_isofRec1 = new Isosurface(Quantity.DENSITY.create(), d_v1);

        d_v2 = new Vector<UnitDouble>();
        d_v2.add(new UnitDouble(d1, d_tempUnit));
        d_v2.add(new UnitDouble(d2, d_tempUnit));
        d_isofRec2 = new Isosurface(Quantity.TEMPERATURE.create(), d_v2);

        // d_v3a is d_v1 in reverse order (2.0, 1.0), and d_v3b has d_v1's numbers in temperature
        // units; testEquals pairs both with DENSITY.
        d_v3a = new Vector<UnitDouble>();
        d_v3a.add(new UnitDouble(d2, d_densityUnit));
        d_v3a.add(new UnitDouble(d1, d_densityUnit));

        d_v3b = new Vector<UnitDouble>();
        d_v3b.add(new UnitDouble(d1, d_tempUnit));
        d_v3b.add(new UnitDouble(d2, d_tempUnit));

        // d_v4a is d_v2 in reverse order, and d_v4b has d_v2's numbers in density units;
        // testEquals pairs both with TEMPERATURE.
        d_v4a = new Vector<UnitDouble>();
        d_v4a.add(new UnitDouble(d2, d_tempUnit));
        d_v4a.add(new UnitDouble(d1, d_tempUnit));

        d_v4b = new Vector<UnitDouble>();
        d_v4b.add(new UnitDouble(d1, d_densityUnit));
        d_v4b.add(new UnitDouble(d2, d_densityUnit));
    }

    public void testGetValuesAndQuantity() {
        List v = d_isofRec1.getContours();

        // Vector equality compares element by element in order, so this checks that the contours
        // come back in insertion order with equal values and units.
        assertEquals(d_v1, v);

        v = d_isofRec2.getContours();

        assertEquals(d_v2, v);

        // Compares against a separately created DENSITY quantity, so it passes only if the
        // quantity's equals treats the two as equal.
        assertEquals(d_isofRec1.getQuantity(), Quantity.DENSITY.create());
        assertEquals(d_isofRec1.getContours().size(), 2);
        assertEquals(d_isofRec2.getContours().size(), 2);
    }

    // test equality
    public void testEquals() {
        Isosurface dupl1 =
                new Isosurface(Quantity.DENSITY.create(), d_v3a);
        Isosurface dupl2 =
                new Isosurface(Quantity.TEMPERATURE.create(), d_v4a);
        Isosurface dupl3 =
                new Isosurface(Quantity.DENSITY.create(), d_v3b);
        Isosurface dupl4 =
                new Isosurface(Quantity.TEMPERATURE.create(), d_v4b);

        Isosurface dupl6 =
                new Isosurface(Quantity.TEMPERATURE.create(), d_v1);
        Isosurface dupl7 =
                new Isosurface(Quantity.DENSITY.create(), d_v2);
              
        // dupl1 and dupl2 differ from the references only in contour order, dupl3 and dupl4 only
        // in the unit of the same numbers, and dupl6 and dupl7 only in the quantity, so each must
        // compare unequal.
        assertFalse(dupl1.equals(d_isofRec1));
        assertFalse(dupl2.equals(d_isofRec2));
        assertFalse(dupl3.equals(d_isofRec1));
        assertFalse(dupl4.equals(d_isofRec2));
        assertFalse(dupl6.equals(d_isofRec1));
        assertFalse(dupl7.equals(d_isofRec2));

        // Rebuilding from the very same quantity and vector must give equality, the positive
        // counterpart of the six cases above.
        dupl1 =
                new Isosurface(Quantity.DENSITY.create(), d_v1);
        dupl2 =
                new Isosurface(Quantity.TEMPERATURE.create(), d_v2);
        assertTrue(dupl1.equals(d_isofRec1));
        assertTrue(dupl2.equals(d_isofRec2));

    }
}
