/*
 * Test base that parses one record string through FDSGrammar against the record-spec map given at
 * construction, then asserts whether exactly one record came back.
 */
package eltabex.io.fds.test;

import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import eltabex.io.fds.FDSGrammar;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordSpec;
import eltabex.io.fds.FDSWarningReport;

public class ParseTest extends TestCase {
	// members
	//=========================================================================
	private final Map<String, FDSRecordSpec> d_recordSpecs;

	// constructors
	//=========================================================================
	public ParseTest(Map<String, FDSRecordSpec> recordSpecs) {
		d_recordSpecs = recordSpecs;
	}
	public ParseTest(String name, Map<String, FDSRecordSpec> recordSpecs) {
		super(name);
		d_recordSpecs = recordSpecs;
	}

	// methods
	//=========================================================================
	public FDSParseRecord parseRecord(String s) {
		return parseRecord(s, true);
	}
	/**
	 * The record stays null when parsing throws, returns null, or returns zero or several records,
	 * so all of these count as a failed parse.
	 */
	public FDSParseRecord parseRecord(String s, boolean parsePassExpected) {
		FDSParseRecord record = null;
		try {
			// Warnings go into a fresh report that is then dropped.
			List<FDSParseRecord> list = FDSGrammar.parse(s, null, new FDSWarningReport(), d_recordSpecs, null);
			if (list != null && list.size() == 1) 
				record  = list.get(0);
		} catch (Exception ex) {
			// testing fail cases, expected exceptions.
		}

		if (parsePassExpected)
			assertNotNull(record);
		else 
			assertNull(record);

		// Null when a failure was expected.
		return record;
	}
}
