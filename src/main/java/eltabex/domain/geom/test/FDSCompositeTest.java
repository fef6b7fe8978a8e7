package eltabex.domain.geom.test;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Hole;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.AARectangle;

/**
 * Tests of groups of geometry objects: membership, nesting, lookup and copying.
 */
public class FDSCompositeTest extends TestCase {
	private PyroMod d_mod;
	private ModelComposite d_room, d_walls;
	private Obstruction d_wall;
	private Vent d_door;
	private Hole d_window;

	@Override
	protected void setUp() {
		d_mod = new PyroMod();
		Surface inert = d_mod.getSurfaceMgr().get(PredefSurf.INERT);
		d_room = new ModelComposite("Room");
		d_walls = new ModelComposite("Walls");
		d_wall = new Obstruction("Wall", new AABoxGeom(new Point3d(0, 0, 0), new Point3d(3, 0.2, 2), 0), inert);
		d_window = new Hole("Window", new AABoxGeom(new Point3d(1, 0, 1), new Point3d(2, 0.2, 1.5), 0));
		d_door = new Vent("Door", d_mod.getSurfaceMgr().get(PredefSurf.OPEN), new AARectangle((byte) 1, 0, 0, 0, 1, 2));
		d_walls.add(d_wall);
		d_walls.add(d_window);
		d_room.add(d_walls);
		d_room.add(d_door);
		d_mod.getObstructions().add(d_room);
	}

	public void testMembership() {
		assertEquals(2, d_room.getMembers().size());
		assertSame(d_room, d_walls.getParent());
		assertSame(d_walls, d_wall.getParent());
		assertTrue(d_room.containsDeep(d_wall));
		assertFalse(d_room.contains(d_wall));
		assertSame(d_mod, d_wall.getDomain());
	}

	public void testAcceptsOnlyGeometry() {
		assertTrue(d_room.accept(d_wall));
		assertTrue(d_room.accept(new ModelComposite("Empty")));
		assertFalse(d_room.accept(new Surface("S")));
	}

	public void testFind() {
		assertSame(d_walls, d_mod.getObstructions().find("Walls", ModelComposite.class, true));
		assertNull(d_mod.getObstructions().find("Walls", ModelComposite.class, false));
		assertSame(d_wall, d_room.get("Wall"));
		assertEquals(1, d_room.flatten(Vent.class).size());
	}

	public void testMoveToOtherGroup() {
		d_room.add(d_wall);
		assertSame(d_room, d_wall.getParent());
		assertFalse(d_walls.contains(d_wall));
		d_room.remove(d_wall);
		assertNull(d_wall.getParent());
		assertNull(d_wall.getDomain());
	}

	public void testCloneCopiesMembers() {
		ModelComposite copy = (ModelComposite) d_room.clone();
		ModelComposite walls = copy.find("Walls", ModelComposite.class, false);
		assertNotSame(d_walls, walls);
		assertSame(copy, walls.getParent());
		Obstruction wall = (Obstruction) walls.get("Wall");
		assertNotSame(d_wall, wall);
		assertEquals(d_wall.getBounds(), wall.getBounds());
		assertSame(d_walls, d_wall.getParent());
	}
}
