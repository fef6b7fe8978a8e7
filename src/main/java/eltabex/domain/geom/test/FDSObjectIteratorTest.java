/*
 * Builds a small geometry tree in setUp and checks how it is walked. The tree holds O1 and group A
 * in the model's obstructions, with A holding O2 and group B. The tests cover depth-first
 * flattening with and without groups, filtering by type and by test, flattening a selection,
 * finding a common parent, and the model's geometry after a group is removed.
 */
package eltabex.domain.geom.test;

import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import eltabex.PyroMod;
import eltabex.domain.Hierarchy;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.Hole;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;

import thunderheadeng.geometry.objs.AABoxGeom;

/**
 * Tests of walking a tree of geometry groups: depth-first order, filtering by type and test, and the geometry the
 * model reports.
 */
public class FDSObjectIteratorTest extends TestCase {
	private PyroMod d_mod;
	private ModelComposite d_a, d_b;
	private Obstruction d_o1, d_o2, d_o3;
	private Hole d_h;

	/**
	 * The box spans x to x + 1, so O1 covers x 0..1, O2 and H both cover 1..2, and O3 covers 2..3.
	 */
	private static AABoxGeom box(double x) {
		return new AABoxGeom(new Point3d(x, 0, 0), new Point3d(x + 1, 1, 1), 0);
	}

	@Override
	protected void setUp() {
		d_mod = new PyroMod();
		Surface inert = d_mod.getSurfaceMgr().get(PredefSurf.INERT);
		d_o1 = new Obstruction("O1", box(0), inert);
		d_o2 = new Obstruction("O2", box(1), inert);
		d_o3 = new Obstruction("O3", box(2), inert);
		d_h = new Hole("H", box(1));
		d_a = new ModelComposite("A");
		d_b = new ModelComposite("B");
		// root: O1, A(O2, B(H, O3))
		d_b.add(d_h);
		d_b.add(d_o3);
		d_a.add(d_o2);
		d_a.add(d_b);
		d_mod.getObstructions().add(d_o1);
		d_mod.getObstructions().add(d_a);
	}

	public void testDepthFirstOrder() {
		List<FDSObject> all = d_mod.getObstructions().flatten(FDSObject.class);
		assertEquals(Arrays.<FDSObject> asList(d_o1, d_o2, d_h, d_o3), all);
		List<IPyroObject> withGroups = d_mod.getObstructions().flatten(IPyroObject.class);
		assertEquals(Arrays.<IPyroObject> asList(d_o1, d_a, d_o2, d_b, d_h, d_o3), withGroups);
	}

	public void testFilter() {
		// With minX of 0, 1 and 2, O1 is dropped. H is not an Obstruction, so the type alone
		// excludes it.
		List<Obstruction> right = d_mod.getObstructions().flatten(Obstruction.class,
				o -> o.getBounds().getMinX() >= 1);
		assertEquals(Arrays.asList(d_o2, d_o3), right);
	}

	public void testSelectionFlatten() {
		// B's members are expanded in place before O1, and no group appears in the result.
		List<IPyroGeomSrc> sel = Hierarchy.flatten(Arrays.<IPyroObject> asList(d_b, d_o1), IPyroGeomSrc.class);
		assertEquals(Arrays.<IPyroGeomSrc> asList(d_h, d_o3, d_o1), sel);
		// O2 lies directly in A, and H lies in B inside A, so A is the nearest group holding both.
		assertSame(d_a, Hierarchy.getCommonParent(Arrays.asList(d_o2, d_h)));
	}

	public void testModelGeometry() {
		assertTrue(d_mod.getAllGeom().containsAll(Arrays.asList(d_o1, d_o2, d_o3, d_h)));
		// Removing B takes its members H and O3 out of the model's geometry along with it.
		d_a.remove(d_b);
		assertFalse(d_mod.getAllGeom().contains(d_o3));
	}
}
