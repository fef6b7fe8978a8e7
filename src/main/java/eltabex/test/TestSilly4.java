/*
 * Replays one GUI script against a shown EltaBex window.
 */
package eltabex.test;

import java.io.FileNotFoundException;

import junit.framework.TestCase;

import eltabex.EltaBex;

import thunderheadeng.gui.Application;
import thunderheadeng.gui.RobotExec;

public class TestSilly4 extends TestCase {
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
    public TestSilly4(String strName) {
        super(strName);

        // Only instantiate one instance of the application.
        if (Application.getApp() == null) {
            // JUnit 3 builds one TestCase object per test method, so this guard keeps later
            // instances from opening a second application; in those instances d_eltabex stays
            // null.
            d_eltabex = new EltaBex();
            d_eltabex.procArgs("-sz1100,800");
            d_eltabex.procArgs("-loc250,200");
            d_eltabex.showApp();
        }
    }

    /**
     * setUp method.
     */
    protected void setUp() {
    }

    protected void tearDown() {
    }

    ///////////////////
    // Tests

    // ------------------------------------------------------------------------------------------

    /**
     * Runs the script3 script.
     */
    public void test_silly4() throws FileNotFoundException {
        // Reads the script from an absolute file-system path rather than a classpath resource, so
        // the test only runs where that file exists.
        new RobotExec("C:\\Documents and Settings\\jdoe\\Desktop\\script3.txt", false);
    }

} // TestSilly4
