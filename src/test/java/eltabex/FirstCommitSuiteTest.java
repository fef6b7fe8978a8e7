package eltabex;

import org.junit.runner.RunWith;
import org.junit.runners.AllTests;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the first commit's own JUnit 3 tests (kept in src/main/java): its suite, and the tests the suite leaves out.
 */
@RunWith(AllTests.class)
public class FirstCommitSuiteTest {
	public static Test suite() {
		TestSuite s = new TestSuite("First-commit tests");
		s.addTest(eltabex.test.EltaBexTest.suite());
		s.addTest(new TestSuite(eltabex.domain.output.SliceTest.class));
		s.addTest(new TestSuite(eltabex.domain.output.IsosurfaceTest.class));
		s.addTest(new TestSuite(eltabex.test.TestRoundTrip.class));
		return s;
	}
}
