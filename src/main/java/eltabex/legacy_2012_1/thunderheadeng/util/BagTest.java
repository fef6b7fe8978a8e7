/*
 * JUnit 3 tests that expect Bag, used through the raw Collection interface, to tell elements apart
 * by reference rather than by equals. Two distinct Integer objects holding 1 are separate members,
 * a second add of the same object returns false, and each remove takes out one object. Two more
 * tests time bulk operations on 500,000 objects and print the results, once for Bag and once for
 * IdentityHashSet.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import thunderheadeng.util.IdentityHashSet;

/**
 * Very basic test cases for the Bag class.
 */
public class BagTest extends TestCase {
    /**
     * new Integer always yields a new object, so ONEa and ONEb are equal by value but never the
     * same reference.
     */
    private final Integer ONEa = new Integer(1);
    private final Integer ONEb = new Integer(1);

    private Collection d_bag;

    @Override
    public void setUp() {
        // Runs before each test method, so every test starts from a new, empty bag.
        d_bag = new Bag();
    }

    public void test_containsFunctionUsingTwoDifferentInstancesOfTheSameInteger() {
        assertTrue(d_bag.add(ONEa));
        assertTrue(d_bag.contains(ONEa));
        // ONEb equals ONEa by value yet must be reported absent, which holds only if lookup
        // compares references.
        assertFalse(d_bag.contains(ONEb));
        assertEquals(1, d_bag.size());
    }

    public void test_addTheSameInstanceOfAnIntegerTwice() {
        assertTrue(d_bag.add(ONEa));
        // Re-adding the very same object must be refused and leave the size at 1.
        assertFalse(d_bag.add(ONEa));
        assertTrue(d_bag.contains(ONEa));
        assertEquals(1, d_bag.size());
    }

    public void test_twoDifferentInstancesOfTheSameInteger() {
        assertTrue(d_bag.add(ONEa));
        assertTrue(d_bag.add(ONEb));
        assertTrue(d_bag.contains(ONEa));
        assertTrue(d_bag.contains(ONEb));
        assertEquals(2, d_bag.size());
    }

    public void test_add100Integers() {
        for (int i = 0; i < 100; i++)
            assertTrue(d_bag.add(Integer.valueOf(i)));
        assertEquals(100, d_bag.size());
    }

    public void test_addTwoDifferntInstancesOfTheSameIntegerThenRemove() {
        assertTrue(d_bag.add(ONEa));
        assertTrue(d_bag.add(ONEb));
        assertEquals(2, d_bag.size());
        assertTrue(d_bag.remove(ONEa));
        // After one remove ONEa is gone while the other instance of 1 stays, taking the size from
        // 2 to 1.
        assertFalse(d_bag.remove(ONEa));
        assertTrue(d_bag.contains(ONEb));
        assertEquals(1, d_bag.size());
        assertTrue(d_bag.remove(ONEb));
        assertFalse(d_bag.remove(ONEb));
        assertEquals(0, d_bag.size());
    }

    public void test_add100RandomIntegersThenPrintThemOut() {
        for (int i = 0; i < 100; i++) {
            // Values fall between 0 and 99, so repeats are likely, but each is a fresh Integer
            // object, so every add must still succeed.
            assertTrue(d_bag.add(new Integer((int) (100 * Math.random()))));
        }
        assertEquals(d_bag.size(), 100);
        int i = 0;
        for (Iterator iter = d_bag.iterator(); iter.hasNext();) {
            i++;
            Object o = iter.next();
            // Each object the iterator hands out must be found again by contains, and the loop
            // must count all 100.
            assertTrue(d_bag.contains(o));
            System.out.println(o);
        }
        assertEquals(100, i);
    }

    /**
     * Prints the timings of the basic operations on 500K objects.
     */
    public void test_performanceOf500KObjects() {
        // Timestamps come in pairs around each step; e, f, g and h are reused for the second
        // contains check and the clear.
        long a, b, c, d, e, f, g, h;
        // store 500K objects.
        a = System.nanoTime();
        for (int i = 0; i < 500000; i++)
            d_bag.add(new Object());
        b = System.nanoTime();
        // Dividing a nanoTime difference by 1e6 gives milliseconds as a double, so 2,500,000 ns
        // prints as 2.5.
        System.out.println("[Bag] 500K Objects added in :" + (b - a) / 1e6
                + " ms");

        Object ref = null;
        c = System.nanoTime();
        int i = 0;
        for (Object obj : d_bag) {
            // The counter starts at 0, so the object kept sits at zero-based position 250000 in
            // iteration order, and the loop stops there.
            if (i == 250000) {
                ref = obj;
                break;
            }
            i++;
        }
        d = System.nanoTime();
        System.out.println("[Bag] 250Kth Object found in: " + (d - c) / 1e6
                + " ms");

        e = System.nanoTime();
        assertTrue(d_bag.contains(ref));
        f = System.nanoTime();
        System.out.println("[Bag] 250Kth Object contains test in: " + (f - e)
                / 1e6 + " ms");

        g = System.nanoTime();
        assertTrue(d_bag.remove(ref));
        h = System.nanoTime();
        System.out.println("[Bag] 250Kth Object removed in: " + (h - g) / 1e6
                + " ms");

        e = System.nanoTime();
        assertFalse(d_bag.contains(ref));
        f = System.nanoTime();
        System.out.println("[Bag] 250Kth Object (not) contains test in: "
                + (f - e) / 1e6 + " ms");
        g = System.nanoTime();
        d_bag.clear();
        h = System.nanoTime();
        System.out.println("[Bag] 499999 Objects cleared in: " + (h - g) / 1e6
                + " ms");
        System.out.println();
    }

    public void test_performanceOf500KObjectsOnIdentityHashSet() {
        long a, b, c, d, e, f,g,h;
        // Repeats the Bag timings step for step on IdentityHashSet so the printed figures line up
        // for comparison.
        IdentityHashSet set = new IdentityHashSet();
        // store 500K objects.
        a = System.nanoTime();
        for (int i = 0; i < 500000; i++)
            set.add(new Object());
        b = System.nanoTime();
        System.out.println("[theHashSet] 500K Objects added in :" + (b - a) / 1e6
                + " ms");

        Object ref = null;
        c = System.nanoTime();
        int i = 0;
        for (Object obj : set) {
            if (i == 250000) {
                ref = obj;
                break;
            }
            i++;
        }
        d = System.nanoTime();
        System.out.println("[theHashSet] 250Kth Object found in: " + (d - c) / 1e6
                + " ms");

        e = System.nanoTime();
        assertTrue(set.contains(ref));
        f = System.nanoTime();
        System.out.println("[theHashSet] 250Kth Object contains test in: " + (f - e)
                / 1e6 + " ms");

        g = System.nanoTime();
        assertTrue(set.remove(ref));
        h = System.nanoTime();
        System.out.println("[theHashSet] 250Kth Object removed in: " + (h - g) / 1e6
                + " ms");

        e = System.nanoTime();
        assertFalse(set.contains(ref));
        f = System.nanoTime();
        System.out.println("[theHashSet] 250Kth Object (not) contains test in: "
                + (f - e) / 1e6 + " ms");
        g = System.nanoTime();
        set.clear();
        h = System.nanoTime();
        System.out.println("[theHashSet] 499999 Objects cleared in: " + (h - g) / 1e6
                + " ms");
        System.out.println();
    }

}
