/*
 * Exercises Surface and its surface descriptions as JUnit TestCase methods, each building fresh
 * objects with no state shared between tests. One test checks that a Surface built from three
 * nulls hands back null name, color and appearance. Another checks that such a Surface still holds
 * a description, and that setSurfDesc swaps in layered, inflow, burner and blower descriptions
 * whose parts stay reachable through public fields. The third builds materials into components,
 * components into layers and layers into compositions, wraps each composition through newDesc, and
 * checks the layer and component counts.
 */
package eltabex.domain.test;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.domain.TimeFunction;
import eltabex.domain.boundcond.mat.Material;
import eltabex.domain.boundcond.mat.SolidPyrolysis;
import eltabex.domain.boundcond.mat.ThermalProps;
import eltabex.domain.boundcond.surf.AirFlow;
import eltabex.domain.boundcond.surf.Backing;
import eltabex.domain.boundcond.surf.BlowerSurfDesc;
import eltabex.domain.boundcond.surf.BurnerSurfDesc;
import eltabex.domain.boundcond.surf.Fuel;
import eltabex.domain.boundcond.surf.HeatRelease;
import eltabex.domain.boundcond.surf.ISlip;
import eltabex.domain.boundcond.surf.ISurfDesc;
import eltabex.domain.boundcond.surf.InFlowSurfDesc;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.ParticleInjection;
import eltabex.domain.boundcond.surf.SpecInjList;
import eltabex.domain.boundcond.surf.SurfComposition;
import eltabex.domain.boundcond.surf.SurfComposition.SurfLayer;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.TempRegulation;

import thunderheadeng.units.UnitDouble;

public class SurfaceTest extends TestCase {
	/**
	 * Names for the four materials of testSurfComposition; the assertions check only counts, so
	 * these names are never compared.
	 */
	private final String MATERIAL1 = "MAT1";
	private final String MATERIAL2 = "MAT2";
	private final String MATERIAL3 = "MAT3";
	private final String MATERIAL4 = "MAT4";
	
	public void testNullSurface() {
		// All three constructor arguments are null, and the getters must return the nulls rather
		// than substitute defaults.
		Surface s = new Surface(null, null, null);
		assertNull(s.getName());
		assertNull(s.getColor());
		assertNull(s.getAppearance());
	}
	
	public void testSurfDesc() {
		Surface s = new Surface(null, null, null);
		// Even with no description argument, the three-argument constructor must leave some
		// description in place.
		assertNotNull(s.getSurfDesc());
		
		// The reaction, composition and particle injection passed here are fresh objects, so the
		// three field checks below expect each to be non-null after setSurfDesc.
		s.setSurfDesc(new LayeredSurfDesc(LayeredSurfDesc.Geometry.FLAT, ISlip.DEFAULT, 
						new Fuel.MaterialReac(), new SurfComposition(), 
						new SpecInjList(), new ParticleInjection(), false, null));
		assertTrue(s.getSurfDesc() instanceof LayeredSurfDesc);
		assertNotNull(((LayeredSurfDesc)s.getSurfDesc()).d_iReac);
		assertNotNull(((LayeredSurfDesc)s.getSurfDesc()).d_partInj);
		assertNotNull(((LayeredSurfDesc)s.getSurfDesc()).d_surfComp);
		
		// Each setSurfDesc replaces the previous description, so every instanceof check sees only
		// the most recent one.
		s.setSurfDesc(new InFlowSurfDesc(new AirFlow()));
		assertTrue(s.getSurfDesc() instanceof InFlowSurfDesc);
		assertNotNull(((InFlowSurfDesc)s.getSurfDesc()).d_airFlow);
		
		s.setSurfDesc(new BurnerSurfDesc(new HeatRelease(), new ParticleInjection()));
		assertTrue(s.getSurfDesc() instanceof BurnerSurfDesc);
		assertNotNull(((BurnerSurfDesc)s.getSurfDesc()).d_heatRelease);
		assertNotNull(((BurnerSurfDesc)s.getSurfDesc()).d_partInj);
		
		s.setSurfDesc(new BlowerSurfDesc(TempRegulation.newDefault(),
					  new AirFlow(), new ParticleInjection()));
		assertTrue(s.getSurfDesc() instanceof BlowerSurfDesc);
		assertNotNull(((BlowerSurfDesc)s.getSurfDesc()).d_tempReg);
		assertNotNull(((BlowerSurfDesc)s.getSurfDesc()).d_partInj);
		assertNotNull(((BlowerSurfDesc)s.getSurfDesc()).d_airFlow);
	}
	
	public void testSurfComposition() {
		Material mat1 = new Material(MATERIAL1, new SolidPyrolysis(), new ThermalProps());
		Material mat2 = new Material(MATERIAL2, new SolidPyrolysis(), new ThermalProps());
		Material mat3 = new Material(MATERIAL3, new SolidPyrolysis(), new ThermalProps());
		Material mat4 = new Material(MATERIAL4, new SolidPyrolysis(), new ThermalProps());
		
		// Each component pairs a number with one material; sc1 and sc3 are reused in several layer
		// lists, so one component object belongs to more than one list.
		SurfLayer.SurfComponent sc1 = new SurfLayer.SurfComponent(1, mat1);
		SurfLayer.SurfComponent sc2 = new SurfLayer.SurfComponent(2, mat2);
		SurfLayer.SurfComponent sc3 = new SurfLayer.SurfComponent(3, mat3);
		SurfLayer.SurfComponent sc4 = new SurfLayer.SurfComponent(4, mat4);

		List<SurfLayer.SurfComponent> layer1Comps = new ArrayList<SurfLayer.SurfComponent>(2);
		layer1Comps.add(sc1);
		layer1Comps.add(sc2);

		List<SurfLayer.SurfComponent> layer2Comps = new ArrayList<SurfLayer.SurfComponent>(2);
		layer2Comps.add(sc3);
		layer2Comps.add(sc4);
		
		List<SurfLayer.SurfComponent> layer3Comps = new ArrayList<SurfLayer.SurfComponent>(2);
		layer3Comps.add(sc1);
		layer3Comps.add(sc3);
		
		// The only list with four components; the ArrayList grows past its initial capacity of 2.
		List<SurfLayer.SurfComponent> layer4Comps = new ArrayList<SurfLayer.SurfComponent>(2);
		layer4Comps.add(sc1);
		layer4Comps.add(sc2);
		layer4Comps.add(sc3);
		layer4Comps.add(sc4);
		
		// All four layers get the same 1.0 m value, so only their component lists tell them apart.
		SurfLayer slayer1 = new SurfLayer(new UnitDouble(1.0, SI.METER), layer1Comps);
		SurfLayer slayer2 = new SurfLayer(new UnitDouble(1.0, SI.METER), layer2Comps);
		SurfLayer slayer3 = new SurfLayer(new UnitDouble(1.0, SI.METER), layer3Comps);
		SurfLayer slayer4 = new SurfLayer(new UnitDouble(1.0, SI.METER), layer4Comps);
		
		// Layers are shared between lists: slayer1 sits in lists 1, 3 and 4, so the compositions
		// share layer objects.
		List<SurfLayer> surfLayers1 = new ArrayList<SurfLayer>();
		surfLayers1.add(slayer1);
		surfLayers1.add(slayer2);

		List<SurfLayer> surfLayers2 = new ArrayList<SurfLayer>();
		surfLayers2.add(slayer3);
		surfLayers2.add(slayer4);
		
		List<SurfLayer> surfLayers3 = new ArrayList<SurfLayer>();
		surfLayers3.add(slayer1);
		surfLayers3.add(slayer3);
		
		List<SurfLayer> surfLayers4 = new ArrayList<SurfLayer>();
		surfLayers4.add(slayer1);
		surfLayers4.add(slayer2);
		surfLayers4.add(slayer3);
		surfLayers4.add(slayer4);
		
		
		// One default TimeFunction instance is shared by all four compositions.
		TimeFunction mf = TimeFunction.newDefault();
		SurfComposition sc01 = new SurfComposition(new UnitDouble(5.0, SI.METER), mf, new Backing.Exposed(), null, surfLayers1);
		SurfComposition sc02 = new SurfComposition(new UnitDouble(5.0, SI.METER), mf, new Backing.Exposed(), null, surfLayers2);
		SurfComposition sc03 = new SurfComposition(new UnitDouble(5.0, SI.METER), mf, new Backing.Exposed(), null, surfLayers3);
		SurfComposition sc04 = new SurfComposition(new UnitDouble(5.0, SI.METER), mf, new Backing.Exposed(), null, surfLayers4);
				
		// The four-argument constructor takes the description directly, so getSurfDesc returns the
		// LayeredSurfDesc from newDesc and the casts below hold.
		Surface s1 = new Surface(null, null, null, newDesc(sc01));
		Surface s2 = new Surface(null, null, null, newDesc(sc02));
		Surface s3 = new Surface(null, null, null, newDesc(sc03));
		Surface s4 = new Surface(null, null, null, newDesc(sc04));
		
		assertTrue( ((LayeredSurfDesc)s1.getSurfDesc()).d_surfComp.d_layers.size() == 2 );
		assertTrue( ((LayeredSurfDesc)s2.getSurfDesc()).d_surfComp.d_layers.size() == 2 );
		assertTrue( ((LayeredSurfDesc)s3.getSurfDesc()).d_surfComp.d_layers.size() == 2 );
		assertTrue( ((LayeredSurfDesc)s4.getSurfDesc()).d_surfComp.d_layers.size() == 4 );
		
		// Expected sizes follow the lists: s2's second layer and s4's fourth layer are both
		// slayer4 with 4 components, while every other layer has 2.
		assertTrue( ((LayeredSurfDesc)s1.getSurfDesc()).d_surfComp.d_layers.get(0).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s1.getSurfDesc()).d_surfComp.d_layers.get(1).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s2.getSurfDesc()).d_surfComp.d_layers.get(0).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s2.getSurfDesc()).d_surfComp.d_layers.get(1).getComponents().size() == 4 );
		assertTrue( ((LayeredSurfDesc)s3.getSurfDesc()).d_surfComp.d_layers.get(0).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s3.getSurfDesc()).d_surfComp.d_layers.get(1).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s4.getSurfDesc()).d_surfComp.d_layers.get(0).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s4.getSurfDesc()).d_surfComp.d_layers.get(1).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s4.getSurfDesc()).d_surfComp.d_layers.get(2).getComponents().size() == 2 );
		assertTrue( ((LayeredSurfDesc)s4.getSurfDesc()).d_surfComp.d_layers.get(3).getComponents().size() == 4 );
	}
	
	/**
	 * Builds a flat layered description with default slip and a fresh reaction; species and
	 * particle injection are null, so callers may only inspect d_surfComp.
	 */
	private static ISurfDesc newDesc(SurfComposition comp) {
		return new LayeredSurfDesc(LayeredSurfDesc.Geometry.FLAT, ISlip.DEFAULT, 
					new Fuel.MaterialReac(), comp, null, null, false, null);
	}
}
