// Vendor library test thunderheadeng.units.UnitsTest, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.units;

import junit.framework.TestCase;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

public class UnitsTest extends TestCase
{
	public UnitsTest(String name)
	{
		super(name);
	}
	
	protected void setUp() throws Exception
	{
		super.setUp();
		d_val1 = new UnitDouble(5.1, NonSI.FOOT);
		d_val2 = new UnitDouble(8.3, SI.METER);
	}

	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	public void testCommon()
	{
		assertEquals(5.1, d_val1.getValue(NonSI.FOOT), 0.0);
		assertEquals(8.3, d_val2.getValue(SI.METER), 0);
	}
	
	public void testConversion()
	{
		assertEquals(1.55448, d_val1.getValue(SI.METER), 1e-5);
		assertEquals(27.230971, d_val2.getValue(NonSI.FOOT), 1e-5);
	}
	
	private UnitDouble d_val1;
	private UnitDouble d_val2;
}
