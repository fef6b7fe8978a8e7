/*
 * Unit tests for PlanarSlice. setUp builds a reference slice on plane 0, at 1 m, measuring
 * density, with the flow-vector flag on. Each test either reads those values back or compares the
 * reference against variants. testEquals changes one constructor argument at a time, so each false
 * result shows that equals checks that field.
 */
package eltabex.domain.output;

import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.EltaBex;
import eltabex.domain.quantity.IQuantity;
import eltabex.domain.quantity.Quantity;

import thunderheadeng.units.UnitDouble;

public class SliceTest extends TestCase
{
  static {
    new EltaBex(); // initialize the EltaBex class before the tests run
  }

  private PlanarSlice d_slcfRec;


  public SliceTest( String name )
    { super(name); }


  protected void setUp() throws Exception
  {
    super.setUp();

    UnitDouble location = new UnitDouble( 1.0, SI.METER );
    d_slcfRec = new PlanarSlice( 0, location, Quantity.DENSITY.create(), true );
  }


  public void testGetAttributes()
  {
    int plane = d_slcfRec.getPlane();
    // assertSame boxes both ints, and small Integer values come from a shared cache, so this
    // passes exactly when the plane values match.
    assertSame( 0, plane );

    UnitDouble location = d_slcfRec.getLocation();
    assertEquals( 1.0, location.getValue( SI.METER ), 0 );

    IQuantity quantity = d_slcfRec.getQuantity();
    assertEquals( Quantity.DENSITY, quantity.get() );

    boolean includeFlowVector = d_slcfRec.includeFlowVector();
    assertSame( true, includeFlowVector );
  }


  public void testEquals()
  {
    PlanarSlice slcf = new PlanarSlice( 1, new UnitDouble( 1.0, SI.METER ), Quantity.DENSITY.create(), true );
    assertFalse( slcf.equals( d_slcfRec ) );

    slcf = new PlanarSlice( 0, new UnitDouble( 2.0, SI.METER ), Quantity.DENSITY.create(), true );
    assertFalse( slcf.equals( d_slcfRec ) );

    slcf = new PlanarSlice( 0, new UnitDouble( 1.0, SI.METER ), Quantity.TEMPERATURE.create(), true );
    assertFalse( slcf.equals( d_slcfRec ) );

    slcf = new PlanarSlice( 0, new UnitDouble( 1.0, SI.METER ), Quantity.DENSITY.create(), false );
    assertFalse( slcf.equals( d_slcfRec ) );

    // All four arguments match here, but the quantity comes from a separate create() call, so
    // equals must compare quantities by value rather than by identity.
    slcf = new PlanarSlice( 0, new UnitDouble( 1.0, SI.METER ), Quantity.DENSITY.create(), true );
    assertTrue( slcf.equals( d_slcfRec ) );
  }
}
