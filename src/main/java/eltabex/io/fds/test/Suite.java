/*
 * Collects the test methods of FDSArrayTest into one JUnit suite named "FDS Tests".
 */
package eltabex.io.fds.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class Suite {

	public static Test suite() {
		TestSuite suite= new TestSuite("FDS Tests");
		suite.addTestSuite(eltabex.io.fds.test.FDSArrayTest.class);
		return suite;
	}
}
