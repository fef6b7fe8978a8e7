/*
 * Tests the species renderer by rendering an ExSpec to text, parsing the text back as an FDS
 * record and checking which keys are present. Each test builds its own name map, pin connection
 * renderer and string renderer in setUp, so output never carries over between tests. With 0 as the
 * second constructor argument, only ID and a nonzero initial mass fraction appear, even when a
 * molecular weight or Lennard-Jones values are set. With 1, MW appears for a weight of 10 but is
 * left out for 29.
 */
package eltabex.io.fds.v6.test;

import org.jscience.physics.units.Unit;

import eltabex.domain.ExSpec;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.io.fds.FDSRenderProps;
import eltabex.io.fds.FDSStringRenderer;
import eltabex.io.fds.test.ParseTest;
import eltabex.io.fds.v6.FDS6Const;
import eltabex.io.fds.v6.renderers.ExSpecRenderer;
import eltabex.io.fds.v6.renderers.FDSNameMap;
import eltabex.io.fds.v6.renderers.PinConnectionRenderer;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;

public class ExSpecRendererTest extends ParseTest {

	private FDSStringRenderer d_props;
	private ExSpecRenderer d_rend;
	
	public ExSpecRendererTest() {
		// The record specs are what let parseRecord read the rendered text back into keyed values.
		super(FDS6Const.getRecordSpecs());
	}
	
    @Override
    public void setUp() throws Exception {
    	super.setUp();
    	// The same name map is given to both the pin renderer and the species renderer.
    	FDSNameMap map = new FDSNameMap();
    	PinConnectionRenderer pinRend = new PinConnectionRenderer(map);
		d_rend = new ExSpecRenderer(map, pinRend);
		// A fresh string renderer means toString returns only the record rendered by the current
		// test.
		d_props = new FDSStringRenderer(new FDSRenderProps());
    }
    
	public void test_predefinedSpecies() throws FDSRecordFormatException {
		ExSpec spec = new ExSpec("test", 0);
		d_rend.render(d_props, spec);
		FDSParseRecord rec = parseRecord(d_props.toString());
		assertEquals("SPEC", rec.getType());
		Util.assertNotDefined(rec, "MASS_FRACTION_0", "MW", "CONDUCTIVITY",
			"DIFFUSIVITY", "SIGMALJ", "EPSILONKLJ");
		Util.assertDefined(rec, "ID");
		assertEquals("test", rec.getString("ID"));
	}

	public void test_predefinedSpeciesInitMassFraction() 
			throws FDSRecordFormatException {
		ExSpec spec = new ExSpec("test", 0);
		spec.setMassFrac0(0.3);
		d_rend.render(d_props, spec);
		FDSParseRecord rec = parseRecord(d_props.toString());
		Util.assertNotDefined(rec, "MW", "CONDUCTIVITY",
				"DIFFUSIVITY", "VISCOSITY", "SIGMALJ", "EPSILONKLJ");
		Util.assertDefined(rec, "ID", "MASS_FRACTION_0");
		// A delta of 0.00 demands that 0.3 comes back exactly.
		assertEquals(0.3, rec.getDouble("MASS_FRACTION_0").doubleValue(), 0.00);
	}
	
	public void test_predefinedSpeciesInitMassFractionDefault() 
			throws FDSRecordFormatException {
		ExSpec spec = new ExSpec("test", 0);
		// An explicit 0.0 is left out, just like an unset mass fraction.
		spec.setMassFrac0(0.0);
		d_rend.render(d_props, spec);
		FDSParseRecord rec = parseRecord(d_props.toString());
		Util.assertNotDefined(rec, "MASS_FRACTION_0", "MW", "CONDUCTIVITY",
				"DIFFUSIVITY", "VISCOSITY", "SIGMALJ", "EPSILONKLJ");
		Util.assertDefined(rec, "ID");
	}

	public void test_predefinedSpeciesWithExtraStuffItDoesNotNeed() 
			throws FDSRecordFormatException {
		Unit mwUnit = SIUS.getInstance().getMolecularWeightUnit(); 
		ExSpec spec = new ExSpec("test", 0);
		spec.setMolecularWeight(new UnitDouble(1.2, mwUnit));
		// Sigma and epsilon are set here, yet the assertions below expect neither SIGMALJ nor
		// EPSILONKLJ for this species.
		spec.getPrimParams().setSigmaLJ(0.2, true);
		spec.getPrimParams().setEpsilonKLJ(0.1, true);
		d_rend.render(d_props, spec);
		FDSParseRecord rec = parseRecord(d_props.toString());
		Util.assertNotDefined(rec, "MASS_FRACTION_0", "MW", "CONDUCTIVITY",
			"DIFFUSIVITY", "VISCOSITY", "SIGMALJ", "EPSILONKLJ");
		Util.assertDefined(rec, "ID");
	}
	
	public void test_customSpecies() throws FDSRecordFormatException {
		// With 1 and nothing else set, the record still carries only ID.
		ExSpec spec = new ExSpec("test", 1);
		d_rend.render(d_props, spec);
		FDSParseRecord rec = parseRecord(d_props.toString());
		
		Util.assertNotDefined(rec, "MASS_FRACTION_0", "MW", "CONDUCTIVITY",
				"DIFFUSIVITY", "VISCOSITY", "SIGMALJ", "EPSILONKLJ");
		Util.assertDefined(rec, "ID");		
	}
	
	public void test_customSpeciesWithMolWt() 
			throws FDSRecordFormatException {
		Unit molecularWeightUnit = 
			SIUS.getInstance().getMolecularWeightUnit();
		
		ExSpec spec = new ExSpec("test", 1);
		spec.setMolecularWeight(new UnitDouble(10, molecularWeightUnit));
		
		d_rend.render(d_props, spec);
		FDSParseRecord rec = parseRecord(d_props.toString());
		
		Util.assertNotDefined(rec, "MASS_FRACTION_0", "CONDUCTIVITY",
				"DIFFUSIVITY", "VISCOSITY", "SIGMALJ", "EPSILONKLJ");
		Util.assertDefined(rec, "ID", "MW");		
		
		// MW must round-trip with both its value and its molecular-weight unit.
		assertEquals(
			new UnitDouble(10, molecularWeightUnit),
			rec.getUnitDouble("MW"));
	}
	
	public void test_customSpeciesWithDefaultMolWt() 
			throws FDSRecordFormatException {
		Unit molecularWeightUnit = 
			SIUS.getInstance().getMolecularWeightUnit();
		
		ExSpec spec = new ExSpec("test", 1);
		// A weight of 29 is expected to be omitted, unlike the 10 used in the previous test.
		spec.setMolecularWeight(new UnitDouble(29, molecularWeightUnit));
		
		d_rend.render(d_props, spec);
		FDSParseRecord rec = parseRecord(d_props.toString());
		
		Util.assertNotDefined(rec, "MASS_FRACTION_0", "MW", "CONDUCTIVITY",
				"DIFFUSIVITY", "VISCOSITY", "SIGMALJ", "EPSILONKLJ");
		Util.assertDefined(rec, "ID");		
	}

}
