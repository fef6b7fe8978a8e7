package eltabex.io.fds.v6.test;

import junit.framework.Assert;

import eltabex.io.fds.FDSParseRecord;

/**
 * Assertions on the fields of parsed records.
 */
public class Util {

	/** Fails unless the record has a value for each of the fields. */
	public static void assertDefined(FDSParseRecord rec, String... fields) {
		for (String f : fields)
			Assert.assertTrue(rec.getType() + " has no " + f, rec.contains(f));
	}

	/** Fails if the record has a value for any of the fields. */
	public static void assertNotDefined(FDSParseRecord rec, String... fields) {
		for (String f : fields)
			Assert.assertFalse(rec.getType() + " has " + f, rec.contains(f));
	}
}
