package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.ArrayList;
import java.util.List;

// Takes a string of CSV values and splits it into a list of values
// no support for quoted quotes or escaped ... values can be for example 
// @.@"a comma,delimits,a string".@"another value"
public class CSVLineParser {
	
	
	/**
	 * Every char in delims splits values. Every char in quotes opens a quoted run that only the
	 * same char closes. A null line gives an empty list.
	 */
	public static List<String> parse(String line, String delims, String quotes) {
		List<String> list = new ArrayList<String>();
		
		if (line == null) return list;
		
		char[] chars = line.toCharArray();
		StringBuffer current = new StringBuffer();
		boolean inQuotes = false;
		boolean currentQuoted = false;
		char quoteChar = 0;
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (delims.indexOf(c) != -1) {
				// delimiter
				if (!inQuotes) {
					final String trim = current.toString().trim();
					// Empty unquoted values are dropped, so a run of delimiters acts as one. A
					// quoted "" still yields an empty string.
					if (trim.length() > 0 || currentQuoted) {
						list.add(trim);
						currentQuoted = false;
					}
					current.delete(0, current.length());
				}
				else {
					current.append(c);
				}
			}
			else if (quotes.indexOf(c) != -1) {
				// quote
				if (!inQuotes) { // not in quotes
					inQuotes = true;
					quoteChar = c;
					currentQuoted = false;
				} 
				else { // in quotes
					if (c == quoteChar) {
						inQuotes = false;
						currentQuoted = true;
					}
					else {
						// A different quote char inside a quoted run is kept literally, as in
						// "charlie's mojo".
						current.append(c); // quoting other quoting type inside current quoting way
					}
				}
			}
			else {
				// normal character
				current.append(c);
			}
		}
		
		// If a quote is never closed, the rest of the line becomes the last value.
		if (current.length() > 0 || currentQuoted) {
			list.add(current.toString().trim());
			current = null;
		}
		
		return list;
	}
}
