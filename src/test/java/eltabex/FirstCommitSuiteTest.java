package eltabex;

import org.junit.runner.RunWith;
import org.junit.runners.AllTests;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the first commit's own JUnit 3 tests (kept in src/main/java) that build.
 */
@RunWith(AllTests.class)
public class FirstCommitSuiteTest {
	public static Test suite() {
		TestSuite s = new TestSuite("First-commit tests");
		s.addTest(new TestSuite(eltabex.unitsystem.UnitSystemTest.class));
		s.addTest(new TestSuite(thunderheadeng.units.UnitsTest.class));
		s.addTest(eltabex.io.fds.test.Suite.suite());
		s.addTest(eltabex.io.fds.v6.test.Suite.suite());
		s.addTest(new TestSuite(eltabex.test.TestEvents.class));
		s.addTest(new TestSuite(eltabex.test.TestCopyPaste.class));
		s.addTest(new TestSuite(eltabex.test.TestRoundTrip.class));
		s.addTest(new TestSuite(eltabex.domain.geom.test.AlignedBlockTest.class));
		s.addTest(new TestSuite(eltabex.domain.geom.test.FDSCompositeTest.class));
		s.addTest(new TestSuite(eltabex.domain.geom.test.FDSObjectIteratorTest.class));
		s.addTest(new TestSuite(eltabex.domain.geom.test.VentTest.class));
		s.addTest(new TestSuite(eltabex.domain.geom.test.WallTest.class));
		s.addTest(new TestSuite(eltabex.domain.dependencies.PyroDependencyTest.class));
		s.addTest(eltabex.domain.test.AllTests.suite());
		s.addTest(new TestSuite(eltabex.domain.test.SurfListTest.class));
		s.addTest(new TestSuite(eltabex.domain.test.SurfaceTest.class));
		s.addTest(new TestSuite(eltabex.domain.output.SliceTest.class));
		s.addTest(new TestSuite(eltabex.domain.output.IsosurfaceTest.class));
		return s;
	}
}
