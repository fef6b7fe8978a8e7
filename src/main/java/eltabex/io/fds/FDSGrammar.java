/*
 * Reads FDS namelist text in one pass over a shared cursor (d_pos, d_line). parse calls findRecord
 * to skip to a line starting with &NAME, then readRecord, which tokenizes up to the closing slash
 * with lex and keeps the raw text and trailing comment. readFields groups the tokens into fields,
 * handling indices, empty slots and repeat counts, and assign types each value by the record spec
 * and stores it. Each step resumes where the previous one left the cursor, so these calls must run
 * in this order.
 */
package eltabex.io.fds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eltabex.Intl;

import thunderheadeng.units.UnitDouble;

/**
 * Reads FDS namelist text into records. A record starts with <code>&NAME</code> as the first non-blank text of a
 * line and ends with a slash; the rest of the slash's line is the record's comment, and text outside records is
 * ignored. Fields are <code>NAME=values</code> or, for arrays, <code>NAME(i)=</code>, <code>NAME(i,j)=</code>,
 * <code>NAME(a:b,j)=</code>; values are numbers, quoted strings (' or ", a doubled quote stands for itself),
 * logicals (.TRUE., .FALSE., T, F) and repeat counts (<code>3*0.0</code>; <code>3*</code> leaves 3 values unset).
 * Values are typed by the record spec. Unknown record types are kept with their values as they look; unknown
 * fields, ill-formed fields and records without a closing slash are reported to the warning report and left out.
 */
public final class FDSGrammar {
	/**
	 * OTHER covers unterminated strings and any character with no meaning of its own.
	 */
	private enum Tok {
		NAME, NUM, STR, LOG, LPAREN, RPAREN, EQ, COMMA, COLON, STAR, OTHER
	}

	/**
	 * Offsets into d_text let readFields tell whether tokens touch, which is how "3*0.0" is told
	 * apart from "3 * 0.0".
	 */
	private static final class Token {
		final Tok kind;
		final String text;
		final int line, start, end;

		Token(Tok kind, String text, int line, int start, int end) {
			this.kind = kind;
			this.text = text;
			this.line = line;
			this.start = start;
			this.end = end;
		}
	}

	/**
	 * Accepts forms such as "1.", ".5" and Fortran D exponents like "1.5D3"; it is tried before
	 * names, so a sign followed by a digit lexes as a number.
	 */
	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eEdD][+-]?\\d+)?");
	/**
	 * At most nine digits, so Integer.parseInt can never overflow.
	 */
	private static final Pattern INTEGER = Pattern.compile("[+-]?\\d{1,9}");
	/**
	 * Any word starting with T or F, with optional dots, such as .TRUE., T or false.
	 */
	private static final Pattern LOGICAL = Pattern.compile("\\.?[TtFf][A-Za-z]*\\.?");
	/**
	 * Upper limit on how many values one repeat count expands to.
	 */
	private static final int MAX_REPEAT = 100000;
	private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
	private static final Pattern DOTTED = Pattern.compile("\\.[A-Za-z]+\\.?");

	private final String d_text;
	private final String d_source;
	private final FDSWarningReport d_warnings;
	/**
	 * Cursor into d_text and the 1-based line it is on; every consumed newline advances d_line.
	 */
	private int d_pos = 0;
	private int d_line = 1;

	private FDSGrammar(String text, String source, FDSWarningReport warnings) {
		d_text = text;
		d_source = source;
		d_warnings = warnings;
	}

	/**
	 * @param text the FDS text.
	 * @param source the name of the text's origin (a file name) put in front of warnings, or null.
	 * @param warnings where problems are reported, or null.
	 * @param specs the record specs by record type.
	 * @param types the record types to return, or null for all.
	 * @return the records in the order of the text.
	 */
	public static List<FDSParseRecord> parse(String text, String source, FDSWarningReport warnings,
			Map<String, FDSRecordSpec> specs, Set<String> types) {
		FDSGrammar g = new FDSGrammar(text, source, warnings);
		List<FDSParseRecord> out = new ArrayList<FDSParseRecord>();
		while (g.findRecord()) {
			FDSParseRecord rec = g.readRecord(specs, types);
			if (rec != null)
				out.add(rec);
		}
		return out;
	}

	/** Moves to the next line that starts a record; false at the end of the text. */
	private boolean findRecord() {
		// A line that does not start a record is skipped through its newline.
		while (d_pos < d_text.length()) {
			if (recordStartsAt(d_pos))
				return true;
			int nl = d_text.indexOf('\n', d_pos);
			d_pos = nl < 0 ? d_text.length() : nl + 1;
			d_line++;
		}
		return false;
	}

	/** True if the line from <code>pos</code> starts a record; moves to its ampersand if so. */
	private boolean recordStartsAt(int pos) {
		// Only spaces and tabs may come before the ampersand, and a letter must follow it; d_pos
		// moves only on success.
		while (pos < d_text.length() && (d_text.charAt(pos) == ' ' || d_text.charAt(pos) == '\t'))
			pos++;
		if (pos >= d_text.length())
			return false;
		if (d_text.charAt(pos) == '&' && NAME.matcher(d_text).region(pos + 1, d_text.length()).lookingAt()) {
			d_pos = pos;
			return true;
		}
		return false;
	}

	private FDSParseRecord readRecord(Map<String, FDSRecordSpec> specs, Set<String> types) {
		int start = d_pos, line = d_line;
		// The type is uppercased, so "&mesh" finds the MESH spec.
		Matcher m = NAME.matcher(d_text).region(d_pos + 1, d_text.length());
		m.lookingAt();
		String type = m.group().toUpperCase();
		d_pos = m.end();
		List<Token> toks = new ArrayList<Token>();
		boolean ended = false;
		while (d_pos < d_text.length() && !ended) {
			char c = d_text.charAt(d_pos);
			if (c == '\n') {
				d_pos++;
				d_line++;
				// When a new record starts on the next line, scanning stops with ended false; this
				// record is then dropped, and findRecord picks up the new one at the ampersand.
				if (recordStartsAt(d_pos))
					break;
			} else if (Character.isWhitespace(c)) {
				d_pos++;
			} else if (c == '!') {
				while (d_pos < d_text.length() && d_text.charAt(d_pos) != '\n')
					d_pos++;
			} else if (c == '/') {
				d_pos++;
				ended = true;
			} else {
				toks.add(lex());
			}
		}
		if (!ended) {
			warn(line, String.format(Intl.intl("&%s has no closing '/'."), type), Intl.intl("Record ignored."));
			return null;
		}
		int nl = d_text.indexOf('\n', d_pos);
		int eol = nl < 0 ? d_text.length() : nl;
		// The comment is the rest of the slash's line; text runs from the ampersand to the end of
		// that same line, comment included, without trailing whitespace.
		String comment = d_text.substring(d_pos, eol).trim();
		String text = d_text.substring(start, eol).replaceAll("\\s+$", "");
		d_pos = nl < 0 ? eol : nl + 1;
		d_line++;
		// Filtered-out records are still scanned in full, so the cursor moves past them, but their
		// fields are neither read nor reported.
		if (types != null && !types.contains(type))
			return null;
		FDSRecordSpec spec = specs == null ? null : specs.get(type);
		// Unknown types keep a null spec, and assign then infers each value's type.
		if (spec == null)
			warn(line, String.format(Intl.intl("Unknown record type &%s."), type),
				Intl.intl("Record kept as written."));
		FDSParseRecord rec = new FDSParseRecord(type, spec, line);
		rec.setText(text);
		rec.setComment(comment);
		readFields(rec, toks);
		return rec;
	}

	private Token lex() {
		int s = d_pos;
		char c = d_text.charAt(s);
		// Check order: number, quoted string, name or dotted logical, then single characters.
		Matcher m = NUMBER.matcher(d_text).region(s, d_text.length());
		if (m.lookingAt())
			return token(Tok.NUM, m.end());
		if (c == '\'' || c == '"') {
			StringBuilder sb = new StringBuilder();
			// A doubled quote stands for one quote, e.g. 'it''s' gives it's; a string reaching the
			// newline unclosed becomes an OTHER token up to that newline.
			for (int i = s + 1; i < d_text.length() && d_text.charAt(i) != '\n'; i++) {
				if (d_text.charAt(i) != c)
					sb.append(d_text.charAt(i));
				else if (i + 1 < d_text.length() && d_text.charAt(i + 1) == c)
					sb.append(d_text.charAt(++i));
				else {
					d_pos = i + 1;
					return new Token(Tok.STR, sb.toString(), d_line, s, d_pos);
				}
			}
			int nl = d_text.indexOf('\n', s);
			return token(Tok.OTHER, nl < 0 ? d_text.length() : nl);
		}
		// A dot not followed by letters, or a lone letter that fails NAME, falls through to a
		// one-character token.
		if (Character.isLetter(c) || c == '.') {
			m = (c == '.' ? DOTTED : NAME).matcher(d_text).region(s, d_text.length());
			if (m.lookingAt())
				return token(c == '.' ? Tok.LOG : Tok.NAME, m.end());
		}
		Tok k = c == '(' ? Tok.LPAREN : c == ')' ? Tok.RPAREN : c == '=' ? Tok.EQ : c == ',' ? Tok.COMMA
			: c == ':' ? Tok.COLON : c == '*' ? Tok.STAR : Tok.OTHER;
		return token(k, s + 1);
	}

	private Token token(Tok kind, int end) {
		Token t = new Token(kind, d_text.substring(d_pos, end), d_line, d_pos, end);
		d_pos = end;
		return t;
	}

	/**
	 * A field starts at a name followed by "=" or "("; this is also what ends the previous field's
	 * values.
	 */
	private static boolean fieldStart(List<Token> toks, int i) {
		return toks.get(i).kind == Tok.NAME && i + 1 < toks.size()
			&& (toks.get(i + 1).kind == Tok.EQ || toks.get(i + 1).kind == Tok.LPAREN);
	}

	private void readFields(FDSParseRecord rec, List<Token> toks) {
		int i = 0, n = toks.size();
		while (i < n) {
			Token t = toks.get(i);
			// One warning covers a whole run of stray tokens, skipped up to the next field start.
			if (!fieldStart(toks, i)) {
				warn(t.line, String.format(Intl.intl("&%1$s: unexpected '%2$s'."), rec.getType(), t.text),
					Intl.intl("Text skipped."));
				for (i++; i < n && !fieldStart(toks, i); i++);
				continue;
			}
			String name = t.text.toUpperCase();
			List<int[]> idx = null;
			i++;
			if (toks.get(i).kind == Tok.LPAREN) {
				idx = new ArrayList<int[]>();
				Tok next = null;
				// Each index is an integer, or a range a:b; e.g. (1:3,2) gives {1,3,1} and
				// {2,2,0}, where the third entry marks a range.
				for (i++; i + 1 < n && isInt(toks.get(i)); i += 2) {
					int a = Integer.parseInt(toks.get(i).text), b = a;
					boolean range = toks.get(i + 1).kind == Tok.COLON && i + 2 < n && isInt(toks.get(i + 2));
					if (range) {
						b = Integer.parseInt(toks.get(i + 2).text);
						i += 2;
					}
					idx.add(new int[] { a, b, range ? 1 : 0 });
					next = i + 1 < n ? toks.get(i + 1).kind : null;
					if (next != Tok.COMMA)
						break;
				}
				// The list must close with ")" and have at least one token after it; i then lands
				// on the "=".
				if (next != Tok.RPAREN || i + 2 >= n) {
					i = skipField(rec, t, toks, i, Intl.intl("&%1$s: invalid index of %2$s."));
					continue;
				}
				i += 2;
			}
			if (i >= n || toks.get(i).kind != Tok.EQ) {
				i = skipField(rec, t, toks, i, Intl.intl("&%1$s: '=' missing after %2$s."));
				continue;
			}
			List<Token> values = new ArrayList<Token>();
			boolean sep = true, bad = false;
			// A comma with no value before it adds an empty slot, so "A=1,,3" gives 1, empty, 3
			// and "A=,1" leaves the first slot empty.
			for (i++; i < n && !fieldStart(toks, i); i++) {
				Token v = toks.get(i);
				if (v.kind == Tok.COMMA) {
					if (sep)
						values.add(null);
					sep = true;
				} else if (isInt(v) && i + 1 < n && toks.get(i + 1).kind == Tok.STAR && toks.get(i + 1).start == v.end) {
					Token star = toks.get(++i);
					Token rv = i + 1 < n && toks.get(i + 1).start == star.end && isValue(toks.get(i + 1)) ? toks.get(++i) : null;
					for (int r = Math.min(Integer.parseInt(v.text), MAX_REPEAT); r > 0; r--)
						values.add(rv);
					sep = false;
				} else if (isValue(v)) {
					values.add(v);
					sep = false;
				} else {
					bad = true;
				}
			}
			// Trailing empty slots are dropped, so "A=1,2," gives two values.
			while (!values.isEmpty() && values.get(values.size() - 1) == null)
				values.remove(values.size() - 1);
			// A single non-value token, such as a parenthesis, rejects the whole field.
			if (bad)
				warn(t.line, String.format(Intl.intl("&%1$s: invalid value of %2$s."), rec.getType(), name),
					Intl.intl("Field ignored."));
			else
				assign(rec, name, idx, values, t.line);
		}
	}

	private int skipField(FDSParseRecord rec, Token t, List<Token> toks, int i, String message) {
		warn(t.line, String.format(message, rec.getType(), t.text.toUpperCase()), Intl.intl("Field ignored."));
		for (; i < toks.size() && !fieldStart(toks, i); i++);
		return i;
	}

	private static boolean isInt(Token t) {
		return t.kind == Tok.NUM && INTEGER.matcher(t.text).matches();
	}

	private static boolean isValue(Token t) {
		return t.kind == Tok.NUM || t.kind == Tok.STR || t.kind == Tok.LOG || t.kind == Tok.NAME;
	}

	private void assign(FDSParseRecord rec, String name, List<int[]> idx, List<Token> values, int line) {
		// With a spec, an unknown field name is rejected; without one, every field is accepted.
		FDSRecordSpec.Field f = rec.getSpec() == null ? null : rec.getSpec().getField(name);
		if (rec.getSpec() != null && f == null) {
			warn(line, String.format(Intl.intl("&%1$s has no field %2$s."), rec.getType(), name),
				Intl.intl("Field ignored."));
			return;
		}
		Object[] conv = new Object[values.size()];
		for (int k = 0; k < conv.length; k++) {
			if (values.get(k) == null)
				continue;
			// One value that fails to convert drops the whole field, not just that value.
			conv[k] = convert(values.get(k), f);
			if (conv[k] == null) {
				warn(line, String.format(Intl.intl("&%1$s: invalid value of %2$s: %3$s."), rec.getType(), name,
					values.get(k).text), Intl.intl("Field ignored."));
				return;
			}
		}
		// Without a spec, one unindexed value is stored as is, several as an FDSArray, and an
		// empty list stores nothing.
		if (f == null) {
			if (idx == null && conv.length == 1)
				rec.put(name, conv[0]);
			else if (conv.length > 0)
				rec.put(name, new FDSArray<Object>(conv));
			return;
		}
		if (!f.isArray()) {
			if (idx != null) {
				warn(line, String.format(Intl.intl("&%1$s: %2$s is not an array."), rec.getType(), name),
					Intl.intl("Field ignored."));
				return;
			}
			// A scalar field keeps its first value, and an empty first slot stores nothing.
			if (conv.length > 1)
				warn(line, String.format(Intl.intl("&%1$s: %2$s takes one value."), rec.getType(), name),
					Intl.intl("Extra values ignored."));
			if (conv.length > 0 && conv[0] != null)
				rec.put(name, conv[0]);
			return;
		}
		int[] slots = slots(f, idx);
		if (slots == null) {
			warn(line, String.format(Intl.intl("&%1$s: index of %2$s out of range."), rec.getType(), name),
				Intl.intl("Field ignored."));
			return;
		}
		// An existing array is reused, so "A(1)=1" then "A(2)=2" in the same record fill one
		// array.
		Object old = rec.getValue(name);
		@SuppressWarnings("unchecked")
		FDSArray<Object> arr = old instanceof FDSArray ? (FDSArray<Object>) old : new FDSArray<Object>(f.getDims());
		for (int k = 0; k < conv.length && k < slots.length; k++)
			if (conv[k] != null)
				arr.set(slots[k], new Object[] { conv[k] });
		if (conv.length > slots.length)
			warn(line, String.format(Intl.intl("&%1$s: too many values for %2$s."), rec.getType(), name),
				Intl.intl("Extra values ignored."));
		// The array is stored only if at least one element has been set.
		if (arr.containsNonNull())
			rec.put(name, arr);
	}

	/**
	 * @return the flat positions the values of an assignment go to: from the element named on to the end of the
	 * array, or the elements of the section named; null if an index is out of range.
	 */
	private static int[] slots(FDSRecordSpec.Field f, List<int[]> idx) {
		// Flat positions are column-major: the first index changes fastest.
		int[] dims = f.getDims(), lower = f.getLowerBounds();
		int nd = dims.length, total = FDSRecord.total(dims);
		if (idx != null && idx.size() > nd)
			return null;
		int[] from = new int[nd], to = new int[nd];
		boolean section = false;
		for (int d = 0; d < nd; d++) {
			if (idx != null && d < idx.size()) {
				// Indices are shifted by the lower bounds; missing trailing indices default to the
				// lower bound, and any index below the bound or past the end gives null.
				from[d] = idx.get(d)[0] - lower[d];
				to[d] = idx.get(d)[1] - lower[d];
				section |= idx.get(d)[2] == 1;
			}
			if (from[d] < 0 || to[d] < from[d] || to[d] >= dims[d])
				return null;
		}
		int start = 0;
		// Example: dims {3,2}, lower bounds {1,1} and A(2,2)= give from {1,1} and start 1*3+1 = 4,
		// so the values fill slots 4 and 5.
		for (int d = nd - 1; d >= 0; d--)
			start = start * dims[d] + from[d];
		if (!section) {
			int[] s = new int[total - start];
			for (int k = 0; k < s.length; k++)
				s[k] = start + k;
			return s;
		}
		int count = 1;
		for (int d = 0; d < nd; d++)
			count *= to[d] - from[d] + 1;
		int[] s = new int[count], cur = from.clone();
		// Walks the section with the first dimension fastest; e.g. A(1:3,2) with dims {3,2} gives
		// slots 3, 4 and 5.
		for (int k = 0; k < count; k++) {
			int flat = 0;
			for (int d = nd - 1; d >= 0; d--)
				flat = flat * dims[d] + cur[d];
			s[k] = flat;
			for (int d = 0; d < nd && ++cur[d] > to[d]; d++)
				cur[d] = from[d];
		}
		return s;
	}

	/** @return the token's value as the field's kind (inferred when there is no field), or null if it is not one. */
	private static Object convert(Token t, FDSRecordSpec.Field f) {
		// Bare names such as T and F count as logicals as well as dotted ones; the value comes
		// from the first letter after an optional dot.
		boolean logical = (t.kind == Tok.LOG || t.kind == Tok.NAME) && LOGICAL.matcher(t.text).matches();
		boolean bool = logical && Character.toUpperCase(t.text.charAt(t.text.charAt(0) == '.' ? 1 : 0)) == 'T';
		// With no field, a number is an Integer if it fits INTEGER and a double otherwise; other
		// unquoted names give null, which assign reports.
		if (f == null) {
			if (t.kind == Tok.NUM)
				return INTEGER.matcher(t.text).matches() ? (Object) Integer.valueOf(t.text) : (Object) real(t.text);
			return t.kind == Tok.STR ? t.text : logical ? Boolean.valueOf(bool) : null;
		}
		switch (f.getKind()) {
		case REAL:
			// Integer text is accepted for REAL and carries the field's unit.
			return t.kind == Tok.NUM ? new UnitDouble(real(t.text), f.getUnit()) : null;
		case INTEGER:
			// Text with a decimal point, such as "1.0", is rejected for an INTEGER field.
			return t.kind == Tok.NUM && INTEGER.matcher(t.text).matches() ? Integer.valueOf(t.text) : null;
		case LOGICAL:
			return logical ? Boolean.valueOf(bool) : null;
		default:
			// Any other kind takes only quoted strings.
			return t.kind == Tok.STR ? t.text : null;
		}
	}

	private static double real(String text) {
		// Java has no D exponent, so it is rewritten: "1.5D3" parses as 1.5e3 = 1500.0.
		return Double.parseDouble(text.replace('d', 'e').replace('D', 'e'));
	}

	/**
	 * The source name, when given, is put in front of the message.
	 */
	private void warn(int line, String message, String action) {
		if (d_warnings != null)
			d_warnings.addWarning(line, d_source == null ? message : d_source + ": " + message, action);
	}
}
