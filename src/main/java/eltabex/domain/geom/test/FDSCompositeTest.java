package eltabex.domain.geom.test;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Hole;
import eltabex.domain.geom.ModelComposite;

import thunderheadeng.geometry.objs.AABoxGeom;

/**
 * Tests of groups of geometry objects: a group takes geometry objects and groups of them, nothing else.
 */
public class FDSCompositeTest extends TestCase {
	/**
	 * A hole and a nested group are geometry, so the group takes them; a surface is a model object
	 * but not geometry, so it is refused.
	 */
	public void testAcceptsOnlyGeometry() {
		ModelComposite room = new ModelComposite("Room");
		assertTrue(room.accept(new Hole("Window", new AABoxGeom(new Point3d(1, 0, 1), new Point3d(2, 0.2, 1.5), 0))));
		assertTrue(room.accept(new ModelComposite("Walls")));
		assertFalse(room.accept(new Surface("S")));
	}
}
