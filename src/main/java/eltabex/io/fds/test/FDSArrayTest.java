package eltabex.io.fds.test;

import java.util.Arrays;

import junit.framework.TestCase;

import eltabex.io.fds.FDSArray;

/**
 * Tests of {@link FDSArray}: FDS (Fortran) element order, front packing, equality.
 */
public class FDSArrayTest extends TestCase {

	public void test_firstIndexFastest() {
		FDSArray<Integer> arr = new FDSArray<Integer>(new int[] { 3, 4 });
		arr.set(7, new int[] { 2, 1 });
		arr.set(9, new int[] { 0, 3 });
		Integer[] flat = arr.toFlatArray(new Integer[arr.getTotalLength()]);
		assertEquals(12, flat.length);
		assertEquals(Integer.valueOf(7), flat[2 + 1 * 3]);
		assertEquals(Integer.valueOf(9), flat[0 + 3 * 3]);
		assertEquals(Integer.valueOf(7), arr.get(2, 1));
		assertNull(arr.get(1, 2));
	}

	public void test_initialValue() {
		FDSArray<String> arr = new FDSArray<String>("x", new int[] { 2, 2, 2 });
		assertEquals(8, arr.getTotalLength());
		assertEquals("x", arr.get(1, 1, 1));
		assertFalse(arr.isEmpty());
		assertTrue(new FDSArray<String>(new int[] { 4 }).isEmpty());
	}

	public void test_frontPacked() {
		FDSArray<Double> arr = new FDSArray<Double>(new int[] { 5 });
		assertFalse(arr.isFrontPacked());
		arr.set(0, 1.0, 2.0);
		assertTrue(arr.isFrontPacked());
		assertEquals(Arrays.asList(1.0, 2.0), arr.getFrontPackedValsAsList());
		arr.set(3, 4.0);
		assertFalse(arr.isFrontPacked());
		assertTrue(arr.containsNonNull());
	}

	public void test_equals() {
		FDSArray<String> a = new FDSArray<String>(Arrays.asList("A", "B", null));
		FDSArray<String> b = new FDSArray<String>("A", "B", null);
		assertEquals(a, b);
		b.set(2, "C");
		assertFalse(a.equals(b));
		assertFalse(a.equals(new FDSArray<String>(null, new int[] { 1, 3 })));
	}
}
