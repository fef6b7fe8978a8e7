/*
 * Checks that ProfRenderer writes a PROF record whose ID, IOR, XYZ and QUANTITY values parse back
 * to what was given. The renderer is built once in the constructor with a new QuantityMap and null
 * as its second argument. setUp replaces only the string renderer, so each test parses just its
 * own output.
 */
package eltabex.io.fds.v6.test;

import org.jscience.physics.units.SI;

import eltabex.domain.output.ProfRec;
import eltabex.domain.quantity.Quantity;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.QuantityMap;
import eltabex.io.fds.v6.renderers.ProfRenderer;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;

public class ProfRendererTest extends ParseTest {
	
	private FDSStringRenderer d_renderer;
	private ProfRenderer d_rend;
	
	public ProfRendererTest() {
		super(FDS6Const.getRecordSpecs());
		QuantityMap qm = new QuantityMap();
		d_rend = new ProfRenderer(qm, null);
	}
	
	@Override 
	public void setUp() {
		d_renderer = new FDSStringRenderer(new FDSRenderProps()); 
	}
	
	public void test_default() throws FDSRecordFormatException {
		ProfRec prof = new ProfRec("test", 1, 
			Quantity.INSIDE_WALL_TEMPERATURE.create(),
			new UnitPoint3D(1.0, 2, 3, SI.METER));
		d_rend.render(d_renderer, prof);
		FDSParseRecord rec = parseRecord(d_renderer.toString());
	
		assertEquals("PROF", rec.getType());
		Util.assertDefined(rec, "ID", "IOR", "XYZ", "QUANTITY");
		assertEquals("test", rec.getString("ID"));
		assertEquals(1, rec.getInteger("IOR").intValue());
		// The quantity is written as its spaced FDS name, not as the enum constant.
		assertEquals("INSIDE WALL TEMPERATURE", rec.getString("QUANTITY"));
		FDSArray xyzArray = rec.getArray("XYZ", true);
		// XYZ parses to an array of UnitDouble values, which are cast and reassembled into a point
		// before the coordinates are compared.
		UnitPoint3D xyz = new UnitPoint3D(
			(UnitDouble) xyzArray.get(0),
			(UnitDouble) xyzArray.get(1),
			(UnitDouble) xyzArray.get(2));
		assertEquals(Double.valueOf(1.0), Double.valueOf(xyz.x()));
		assertEquals(Double.valueOf(2.0), Double.valueOf(xyz.y()));
		assertEquals(Double.valueOf(3.0), Double.valueOf(xyz.z()));
	}
}
