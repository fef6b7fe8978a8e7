package eltabex.domain.geom.test;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Vent;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;

/**
 * Tests of vents: a vent stays a rectangle on an axis plane when it is transformed.
 */
public class VentTest extends TestCase {
	public void testTransformKeepsTheVentOnAnAxisPlane() {
		Vent vent = new Vent("Vent", new Surface("FIRE"), new AARectangle((byte) 2, 0, 1, 1, 2, 3));
		// a quarter turn about the x axis makes the floor vent a wall vent
		vent.setGeom(vent.getGeom().transform(Util.rotMat(1, 0, 0, Math.PI / 2), IGeom.XformOp.RETAINED), false);
		// The turned rectangle lies on a plane of constant y, so both corners of its bounds have y
		// 0.
		assertEquals(1, vent.getGeom().d_plane);
		AABox box = vent.getBounds();
		assertTrue(box.getMin().epsilonEquals(new Point3d(1, 0, 1), 1e-12));
		assertTrue(box.getMax().epsilonEquals(new Point3d(2, 0, 3), 1e-12));
	}
}
