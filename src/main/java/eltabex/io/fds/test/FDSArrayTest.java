package eltabex.io.fds.test;

import junit.framework.TestCase;

import eltabex.io.fds.FDSArray;

/**
 * Tests of {@link FDSArray}: elements are kept in FDS (Fortran) order, the first index varying fastest.
 */
public class FDSArrayTest extends TestCase {

	public void test_firstIndexFastest() {
		FDSArray<Integer> arr = new FDSArray<Integer>(new int[] { 3, 4 });
		arr.set(7, new int[] { 2, 1 });
		Integer[] flat = arr.toFlatArray(new Integer[arr.getTotalLength()]);
		// With dimensions {3, 4}, index (2, 1) lands at 2 + 1 * 3 = 5.
		assertEquals(Integer.valueOf(7), flat[2 + 1 * 3]);
		assertEquals(Integer.valueOf(7), arr.get(2, 1));
	}
}
