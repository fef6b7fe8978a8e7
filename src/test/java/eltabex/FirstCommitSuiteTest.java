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
		return s;
	}
}
