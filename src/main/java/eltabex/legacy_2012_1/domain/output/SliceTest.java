/*
 * Unit tests for a PlanarSlice that setUp builds with plane 0, location 1 m, a density quantity
 * and the flow-vector flag on. One test reads each attribute back. The other changes one
 * constructor argument at a time and expects inequality each time, then expects a slice built from
 * identical arguments to be equal.
 */
package eltabex.legacy_2012_1.domain.output;

import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.EltaBex;
import eltabex.legacy_2012_1.domain.quantity.IQuantity;
import eltabex.legacy_2012_1.domain.quantity.Quantity;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

public class SliceTest extends TestCase {

	static {
		// Runs once when the test class loads, before any setUp call.
		new EltaBex();
	}

	private PlanarSlice d_slcfRec;

	public SliceTest(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		d_slcfRec = new PlanarSlice(0, new UnitDouble(1, SI.METER), Quantity.DENSITY.create(), true);
	}

	public void testGetAttributes() {
		int ior = d_slcfRec.getPlane();
		assertSame(0, ior);
		
		double x = d_slcfRec.getLocation().getValue(SI.METER);
		assertEquals(1.0, x, 0);

		IQuantity q = d_slcfRec.getQuantity();
		// Compares the quantity's underlying value, obtained through get(), with the DENSITY
		// constant.
		assertEquals(Quantity.DENSITY, q.get());
		
		boolean flowVector = d_slcfRec.includeFlowVector();
		assertSame(true, flowVector);
	}

	public void testEquals() {
		assertFalse(new PlanarSlice(1, new UnitDouble(1, SI.METER), Quantity.DENSITY.create(), true)
				.equals(d_slcfRec));
		assertFalse(new PlanarSlice(0, new UnitDouble(2, SI.METER), Quantity.DENSITY.create(), true)
				.equals(d_slcfRec));
		assertFalse(new PlanarSlice(0, new UnitDouble(1, SI.METER), Quantity.TEMPERATURE.create(), true)
				.equals(d_slcfRec));
		assertFalse(new PlanarSlice(0, new UnitDouble(1, SI.METER), Quantity.DENSITY.create(), false)
				.equals(d_slcfRec));
		assertTrue(new PlanarSlice(0, new UnitDouble(1, SI.METER), Quantity.DENSITY.create(), true)
				.equals(d_slcfRec));
	}
}
