/*
 * Gathers the project's JUnit 3 tests into one suite named "EltaBex Tests", so that a runner can
 * execute them all in one pass. Single test classes are wrapped in new TestSuite instances.
 * Packages that supply their own suite() method, including this package's AllTests, are added
 * through that method. The order of the addTest calls sets the order in which the runner executes
 * the tests.
 */
package eltabex.test;

import junit.framework.Test;
import junit.framework.TestSuite;

import eltabex.domain.dependencies.PyroDependencyTest;
import eltabex.domain.geom.test.AlignedBlockTest;
import eltabex.domain.geom.test.FDSCompositeTest;
import eltabex.domain.geom.test.FDSObjectIteratorTest;
import eltabex.domain.geom.test.VentTest;
import eltabex.domain.geom.test.WallTest;
import eltabex.domain.test.SurfListTest;
import eltabex.domain.test.SurfaceTest;
import eltabex.unitsystem.UnitSystemTest;

import thunderheadeng.units.UnitsTest;

public class EltaBexTest {

    public static Test suite() {
        TestSuite s = new TestSuite("EltaBex Tests");
        s.addTest(new TestSuite(UnitSystemTest.class));
        s.addTest(eltabex.io.fds.test.Suite.suite());
        s.addTest(new TestSuite(AlignedBlockTest.class));
        
        s.addTest(new TestSuite(FDSCompositeTest.class));
        s.addTest(new TestSuite(FDSObjectIteratorTest.class));
        s.addTest(new TestSuite(VentTest.class));
        s.addTest(new TestSuite(WallTest.class));
        
        s.addTest(new TestSuite(PyroDependencyTest.class));
        s.addTest(eltabex.domain.test.AllTests.suite());
        
        s.addTest(AllTests.suite());
        
        s.addTest(new TestSuite(SurfListTest.class));
        s.addTest(new TestSuite(SurfaceTest.class));
        
        s.addTest(new TestSuite(UnitsTest.class));
        
        s.addTest(eltabex.io.fds.test.Suite.suite());
        s.addTest(eltabex.io.fds.v6.test.Suite.suite());
        
        return s;
    }

}
