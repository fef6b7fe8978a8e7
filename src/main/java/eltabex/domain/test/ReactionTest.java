package eltabex.domain.test;

import junit.framework.TestCase;

/**
 * Tests of the reaction.
 */
public class ReactionTest extends TestCase {
    /**
     * With an empty body this passes as long as the test case can be instantiated.
     */
    public void test_new() 
        {
        }
}
