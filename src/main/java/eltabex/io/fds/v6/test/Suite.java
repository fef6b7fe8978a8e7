/*
 * Builds the JUnit suite named FDS 6 Tests from the ExSpecRendererTest and ProfRendererTest
 * classes.
 */
package eltabex.io.fds.v6.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class Suite {

	public static Test suite() {
		TestSuite suite = new TestSuite("FDS 6 Tests");
		suite.addTestSuite(ExSpecRendererTest.class);
		suite.addTestSuite(ProfRendererTest.class);
		return suite;
	}
}
