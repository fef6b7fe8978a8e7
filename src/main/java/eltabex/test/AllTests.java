/*
 * Builds one JUnit 3 suite from the copy-paste and event tests in this package plus the suite that
 * the domain test package provides.
 */
package eltabex.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
    
    public static Test suite() {
        
        TestSuite s = new TestSuite();
        
        s.addTestSuite(TestCopyPaste.class);
        s.addTestSuite(TestEvents.class);
        
        s.addTest(eltabex.domain.test.AllTests.suite());
        
        return s;
    }
    
    private static void addRobotTests(TestSuite s) {
        s.addTestSuite(TestDeleteParticles.class);
        s.addTestSuite(TestSilly4.class);

    }
    
}
