/*
 * Each test checks one box obstruction from setUp, lying on a 4 x 2 x 2 m mesh of 0.5 m cells: its
 * faces and surfaces, that moving it keeps it a box, that a clone is independent, and the FDS
 * blocks rasterization makes from it. JUnit runs setUp before every test, so a test that changes
 * the block's geometry, options or surfaces, or the model's rasterization options, leaves the
 * other tests unaffected.
 */
package eltabex.domain.geom.test;

import java.awt.Color;
import java.util.Arrays;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Grid;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.rasterization.FDSObjectRasterization;
import eltabex.domain.rasterization.FDSRasterization;
import eltabex.domain.rasterization.RasterizationOptions;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitPoint3D;

/**
 * Tests of a box obstruction: its faces and surfaces, moving it, and the FDS blocks it gives on a mesh.
 */
public class AlignedBlockTest extends TestCase {
	private PyroMod d_mod;
	private Surface d_inert, d_red;
	private Obstruction d_block;

	@Override
	protected void setUp() {
		d_mod = new PyroMod();
		d_inert = d_mod.getSurfaceMgr().get(PredefSurf.INERT);
		d_red = new Surface("RED", Color.RED, null);
		d_mod.getSurfaceMgr().add(d_red);
		// a 4 x 2 x 2 m mesh of 0.5 m cells
		d_mod.getGridManager().add(new Grid("Mesh", new UnitPoint3D(0, 0, 0, SI.METER), new UnitPoint3D(4, 2, 2, SI.METER),
				8, 4, 4));
		// The box spans x 1..2, y 0.5..1.5 and z 0..1. Every bound is a multiple of 0.5, so it
		// lies exactly on cell faces. Five faces get the inert surface and the sixth, at index 5,
		// gets red.
		d_block = new Obstruction("Block", new AABoxGeom(new Point3d(1, 0.5, 0), new Point3d(2, 1.5, 1), 0), d_inert,
				d_inert, d_inert, d_inert, d_inert, d_red);
		d_mod.getObstructions().add(d_block);
	}

	public void testFacesAndSurfaces() {
		assertEquals(6, d_block.getNumFaces());
		assertSame(d_red, d_block.getSurfaces()[5]);
		assertEquals(new AABox(1, 0.5, 0, 2, 1.5, 1), d_block.getBounds());
		// the surface list handed out is a copy
		d_block.getSurfaces()[0] = d_red;
		assertSame(d_inert, d_block.getSurfaces()[0]);
	}

	public void testMoveKeepsBox() {
		// Moving by (1, 0, 0.5) shifts x 1..2 to 2..3 and z 0..1 to 0.5..1.5, and leaves y
		// unchanged.
		IGeom moved = d_block.getGeom().transform(Util.translateMat(1, 0, 0.5), IGeom.XformOp.RETAINED);
		d_block.setGeom(moved, true);
		assertTrue(d_block.getGeom() instanceof AABoxGeom);
		assertEquals(new AABox(2, 0.5, 0.5, 3, 1.5, 1.5), d_block.getBounds());
		assertTrue(d_block.getGeom().isAxisAlignedBlock(null));
	}

	public void testCloneIsIndependent() {
		// The original sits in the model's obstruction list, yet the clone reports no parent.
		// Giving the clone a one-element surface list must not change the original's six.
		Obstruction clone = (Obstruction) d_block.clone();
		clone.setSurfaces(new Surface[] { d_red });
		assertEquals(1, clone.getSurfaces().length);
		assertSame(d_inert, d_block.getSurfaces()[0]);
		assertNull(clone.getParent());
	}

	public void testAlignedBlockRasterizesToItself() {
		FDSRasterization rast = d_mod.getRasterizations();
		assertTrue(rast.shouldRasterize(d_block));
		// Because the box already lies on cell faces, it rasterizes to exactly one block with the
		// same bounds.
		FDSObjectRasterization r = rast.rasterize(d_block);
		assertEquals(1, r.geoms.length);
		assertEquals(new AABox(1, 0.5, 0, 2, 1.5, 1), r.geoms[0].v1.getBoundingBox(new AABox()));
		// the top face keeps its surface, the others are inert
		assertSame(d_red, r.geoms[0].v2[5].surface);
		assertSame(d_inert, r.geoms[0].v2[0].surface);
	}

	public void testOffGridBlockSnapsToCells() {
		d_block.setGeom(new AABoxGeom(new Point3d(0.9, 0.4, 0.1), new Point3d(2.2, 1.4, 0.8), 0), true);
		// Traced on x: the cell centres are 0.25, 0.75, 1.25, 1.75 and 2.25. Only 1.25 and 1.75
		// lie within 0.9..2.2, so the block covers the cells from 1 to 2.
		FDSObjectRasterization r = d_mod.getRasterizations().rasterize(d_block);
		assertEquals(1, r.geoms.length);
		// cells whose centres lie inside: x 1..2, y 0.5..1.5, z 0..1
		assertEquals(new AABox(1, 0.5, 0, 2, 1.5, 1), r.geoms[0].v1.getBoundingBox(new AABox()));
	}

	public void testThinBlockIsThickened() {
		// The z range 0.6..0.7 holds no cell centre, since the nearest one, 0.75, lies above it.
		// Even so, the assertion expects one layer of cells, z 0.5..1.
		d_block.setGeom(new AABoxGeom(new Point3d(1, 0.5, 0.6), new Point3d(2, 1.5, 0.7), 0), true);
		d_block.setOptions(Obstruction.OPTION_THICKEN, false);
		FDSObjectRasterization r = d_mod.getRasterizations().rasterize(d_block);
		assertEquals(1, r.geoms.length);
		assertEquals(new AABox(1, 0.5, 0.5, 2, 1.5, 1), r.geoms[0].v1.getBoundingBox(new AABox()));
	}

	public void testFragsGroupOrSplit() {
		// an L-shape of two boxes gives two blocks
		d_block.setGeom(new GeomGroup(Arrays.asList(
				new AABoxGeom(new Point3d(0, 0, 0), new Point3d(1, 1, 1), 0),
				new AABoxGeom(new Point3d(1, 0, 0), new Point3d(2, 0.5, 1), 0))), true);
		d_block.setSurfaces(new Surface[] { d_inert });
		d_mod.setRastProps(new RasterizationOptions(false, true));
		FDSObjectRasterization r = d_mod.getRasterizations().rasterize(d_block);
		assertEquals(2, r.geoms.length);
		// Grouped, the two boxes form a single obstruction with 6 faces each (12 in all) and
		// bounds equal to their union. Ungrouped, they form a composite with one member per block.
		Obstruction grouped = (Obstruction) r.getFrags(true);
		assertEquals(12, grouped.getNumFaces());
		assertEquals(new AABox(0, 0, 0, 2, 1, 1), grouped.getBounds());
		assertEquals(2, ((Composite<?>) r.getFrags(false)).getMembers().size());
	}
}
