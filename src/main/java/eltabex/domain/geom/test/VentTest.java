package eltabex.domain.geom.test;

import java.awt.Color;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import junit.framework.TestCase;

import org.jscience.physics.units.SI;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.geom.FireSpread;
import eltabex.domain.geom.Vent;
import eltabex.domain.rasterization.FDSObjectRasterization;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Task;

/**
 * Tests of vents: geometry, surface references and placement on the mesh.
 */
public class VentTest extends TestCase {
	private PyroMod d_mod;
	private Surface d_open, d_fire;
	private Vent d_vent;

	@Override
	protected void setUp() {
		d_mod = new PyroMod();
		d_open = d_mod.getSurfaceMgr().get(PredefSurf.OPEN);
		d_fire = new Surface("FIRE", Color.ORANGE, null);
		d_mod.getSurfaceMgr().add(d_fire);
		// a vent on the floor z = 0, 1 x 2 m
		d_vent = new Vent("Vent", d_fire, new AARectangle((byte) 2, 0, 1, 1, 2, 3));
		d_mod.getObstructions().add(d_vent);
	}

	public void testGeometry() {
		assertEquals(new AABox(1, 1, 0, 2, 3, 0), d_vent.getBounds());
		assertNull(d_vent.getNormal());
		assertNull(d_vent.getFireSpread());
		assertEquals(1, d_vent.getNumFaces());
		assertSame(d_fire, d_vent.getSurfaces()[0]);
	}

	public void testTransformMovesDirections() {
		FireSpread fs = new FireSpread(new UnitPoint3D(1.5, 2, 0, SI.METER), new UnitDouble(0.1, SI.METER.divide(SI.SECOND)));
		d_vent.setGeom(new Vent.VentGeom(d_vent.getGeom(), new Vector3d(GeomConstants.VEC3D_ZPOS), fs, null), false);
		// turn a quarter about the x axis: the floor vent becomes a wall vent facing -y
		Matrix4d rot = Util.rotMat(1, 0, 0, Math.PI / 2);
		d_vent.setGeom(d_vent.getGeom().transform(rot, IGeom.XformOp.RETAINED), false);
		assertEquals(1, d_vent.getGeom().d_plane);
		assertTrue(d_vent.getNormal().epsilonEquals(GeomConstants.VEC3D_YNEG, 1e-12));
		assertTrue(d_vent.getFireSpread().d_source.getValue(SI.METER).epsilonEquals(new Point3d(1.5, 0, 2), 1e-12));
		assertNull(d_vent.getLouver());
	}

	public void testSurfaceReplacementUndoes() {
		Dependency dep = d_mod.getDependencies(d_fire).getDependents(d_fire).iterator().next();
		assertSame(d_vent, dep.source);
		assertEquals(DLink.STRONG, dep.link);
		Task t = d_vent.taskReplaceDep(d_fire, d_open);
		t.run();
		assertSame(d_open, d_vent.getSurface());
		t.undo();
		assertSame(d_fire, d_vent.getSurface());
	}

	public void testPlacedOnCellFaces() {
		d_mod.getGridManager().add(new Grid("Mesh", new UnitPoint3D(0, 0, 0, SI.METER), new UnitPoint3D(4, 4, 2, SI.METER),
				4, 4, 2));
		d_vent.setGeom(new AARectangle((byte) 2, 0.3, 0.8, 1.4, 2.1, 2.6), false);
		FDSObjectRasterization r = d_mod.getRasterizations().rasterize(d_vent);
		assertEquals(1, r.geoms.length);
		assertEquals(new AABox(1, 1, 0, 2, 3, 0), r.geoms[0].v1.getBoundingBox(new AABox()));
		Vent placed = (Vent) r.getFrags(true);
		assertSame(d_fire, placed.getSurface());
		assertNotSame(d_vent, placed);
	}
}
