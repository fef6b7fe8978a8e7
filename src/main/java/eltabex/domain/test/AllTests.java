/*
 * Gathers this package's test classes into one JUnit 3 suite; a JUnit 3 runner calls suite() to
 * find them.
 */
package eltabex.domain.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the <code>eltabex.domain</code> package.
 */
public class AllTests {
    public static Test suite()
        {
        TestSuite cls_suite=new TestSuite();

        cls_suite.addTestSuite(AddFloorTest.class);
        cls_suite.addTestSuite(ReactionTest.class);

        return cls_suite;
        }

}
