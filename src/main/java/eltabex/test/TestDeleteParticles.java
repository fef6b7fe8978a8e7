/*
 * Drives the EltaBex GUI through recorded scripts, then checks which particle the surface "SURF
 * #1" ends up with. setUp builds and shows a new application before each test. Each test replays,
 * with RobotExec, a script resource stored beside this class, prints the surface manager and
 * asserts the particle name on that surface's layered description.
 */
package eltabex.test;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

import eltabex.EltaBex;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;

import thunderheadeng.gui.RobotExec;

public class TestDeleteParticles extends TestCase {
    ////////////////////
    // Data

    /**
     * Data: EltaBex.
     */
    private EltaBex d_eltabex;


    ////////////////////
    // Initialization

    /**
     * Constructor.
     */
    public TestDeleteParticles(String strName) {
        super(strName);
    }

    /**
     * setUp method.
     */
    protected void setUp() {
	// Each test gets its own instance, and its assertions read that same instance through
	// getMediator(), so every script starts from the state this constructor gives.
	d_eltabex = new EltaBex();
	d_eltabex.showApp();
    }

    protected void tearDown() {
    }

    // -------------------------------------------------------------------------------

    public void test_add() throws FileNotFoundException
    {
	new RobotExec(this.getClass().getResource("testEditParticles_script.txt"), true);

	SurfaceManager surfMgr = d_eltabex.getMediator().getSurfaceMgr();
	System.out.println(surfMgr.toString());

	Surface surf = surfMgr.get("SURF #1");
	// The cast requires SURF #1 to carry a LayeredSurfDesc; any other description type throws
	// ClassCastException and fails the test.
	LayeredSurfDesc desc = (LayeredSurfDesc)surf.getSurfDesc();
	assertEquals("PART #1", desc.d_partInj.getParticle().getName());
    }

    public void test_deleteWithCancel() throws FileNotFoundException
    {
	new RobotExec(this.getClass().getResource("testDeleteParticles_script.txt"), true);

	SurfaceManager surfMgr = d_eltabex.getMediator().getSurfaceMgr();
	System.out.println(surfMgr.toString());

	Surface surf = surfMgr.get("SURF #1");
	LayeredSurfDesc desc = (LayeredSurfDesc)surf.getSurfDesc();
	// The cancel script and the OK script both expect PART #2 to be the particle left on the
	// surface.
	assertEquals("PART #2", desc.d_partInj.getParticle().getName());
    }

    public void test_deleteWithOK() throws FileNotFoundException
    {
	new RobotExec(this.getClass().getResource("testDeleteParticles_script2.txt"), true);

	SurfaceManager surfMgr = d_eltabex.getMediator().getSurfaceMgr();
	System.out.println(surfMgr.toString());

	Surface surf = surfMgr.get("SURF #1");
	LayeredSurfDesc desc = (LayeredSurfDesc)surf.getSurfDesc();
	assertEquals("PART #2", desc.d_partInj.getParticle().getName());
    }

} // TestDeleteParticles
