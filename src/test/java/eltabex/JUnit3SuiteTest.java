package eltabex;

import org.junit.runner.RunWith;
import org.junit.runners.AllTests;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the program's own JUnit 3 tests (kept in src/main/java): their suite, and the tests the suite leaves out.
 */
@RunWith(AllTests.class)
public class JUnit3SuiteTest {
	/**
	 * AllTests runs what this returns; the three classes are added by hand because EltaBexTest's
	 * suite leaves them out.
	 */
	public static Test suite() {
		TestSuite s = new TestSuite("JUnit 3 tests in src/main/java");
		s.addTest(eltabex.test.EltaBexTest.suite());
		s.addTest(new TestSuite(eltabex.domain.output.SliceTest.class));
		s.addTest(new TestSuite(eltabex.domain.output.IsosurfaceTest.class));
		s.addTest(new TestSuite(eltabex.test.TestRoundTrip.class));
		return s;
	}
}
