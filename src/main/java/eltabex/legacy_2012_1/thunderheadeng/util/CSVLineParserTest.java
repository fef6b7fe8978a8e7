/*
 * Checks CSVLineParser.parse on sample lines with different delimiter sets, quoted fields, empty
 * quoted fields and one quote character inside another.
 */
package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.List;

import junit.framework.TestCase;

public class CSVLineParserTest extends TestCase {

	public void test_csvUsageWithNoQuotes() {
		// With an empty quote set no character opens a quote, so the double quotes stay as text
		// and the comma between them still splits.
		List<String> list = CSVLineParser.parse("steve, fran, 4, 92.8, a horse, is a \"horse, of\" cores", ",", "");
		assertEquals(7,          list.size());
		assertEquals("steve",    list.get(0));
		assertEquals("fran",     list.get(1));
		assertEquals("4",        list.get(2));
		assertEquals("92.8",     list.get(3));
		assertEquals("a horse",  list.get(4));
		assertEquals("is a \"horse", list.get(5));
		assertEquals("of\" cores",   list.get(6));
	}
	
	public void test_forUseWithReactionsParsing() {
		// Space is a delimiter, yet air gap stays one value because delimiters inside quotes are
		// appended to the field.
		List<String> list = CSVLineParser.parse("0.2 brick 0.4 \"air gap\" 0.2 brick", " ,;", "\"");
		assertEquals(6, 		 list.size());
		assertEquals("0.2",      list.get(0));
		assertEquals("brick",    list.get(1));
		assertEquals("0.4",      list.get(2));
		assertEquals("air gap",  list.get(3));
		assertEquals("0.2",      list.get(4));
		assertEquals("brick",    list.get(5));
	}
	
	public void test_emptyStringsArePeopleToo() {
		// The two quotes open and close an empty field, and the quoted flag makes the next space
		// emit it as an empty string.
		List<String> list = CSVLineParser.parse("0.2 \"\" 0.1", " ,", "\"");
		assertEquals(3, 		 list.size());
		assertEquals("0.2",      list.get(0));
		assertEquals("",         list.get(1));
		assertEquals("0.1",      list.get(2));
	}
	
	public void test_embeddedQuoteChar1() {
		List<String> list = CSVLineParser.parse("\"charlie's mojo\"", " ", "\"'");
		assertEquals(1,	                     list.size());
		assertEquals("charlie's mojo",       list.get(0));
	}
	
	public void test_embeddedQuoteChar2() {
		// A single quote inside double quotes is plain text, while a field opened by a single
		// quote keeps its comma until the matching single quote.
		List<String> list = CSVLineParser.parse("0.2 \"monkey's uncle\" 0.3 'go, fish!'", " ,", "\"'");
		assertEquals(4,	                     list.size());
		assertEquals("0.2",                  list.get(0));
		assertEquals("monkey's uncle",       list.get(1));
		assertEquals("0.3",                  list.get(2));
		assertEquals("go, fish!",            list.get(3));
	}
}
