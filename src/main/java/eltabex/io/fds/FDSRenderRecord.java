package eltabex.io.fds;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import thunderheadeng.units.UnitDouble;

/**
 * A record being written: renderers fill it with {@link #setValue(String, Object, boolean)} and hand it to an
 * {@link IFDSRecordRenderer}, which writes it with {@link #toFDSString(FDSRenderProps)}.
 */
public class FDSRenderRecord extends FDSRecord {

	public FDSRenderRecord(String type, FDSRecordSpec spec) {
		super(type, spec);
	}

	/**
	 * @return the record in FDS syntax, <code>&TYPE FIELD=value, ... / comment</code>, on one line or, if the
	 * props say so, one field per line. Arrays are written whole (<code>XB=0.0,1.0,...</code>) or, when they
	 * have gaps, element by element (<code>LOSS(1,2)=0.5</code>).
	 */
	public String toFDSString(FDSRenderProps props) {
		String head = "&" + getType();
		List<String> parts = new ArrayList<String>();
		for (String key : getFieldNames())
			addParts(parts, key, getValue(key));
		StringBuilder sb = new StringBuilder(head);
		String sep = props.isRenderMultiLine() ? ",\n" + head.replaceAll(".", " ") + " " : ", ";
		for (int i = 0; i < parts.size(); i++)
			sb.append(i == 0 ? " " : sep).append(parts.get(i));
		sb.append(" /");
		if (!getComment().isEmpty())
			sb.append(' ').append(getComment());
		return sb.toString();
	}

	private void addParts(List<String> parts, String key, Object value) {
		if (!(value instanceof FDSArray)) {
			parts.add(key + "=" + format(value));
			return;
		}
		FDSArray<?> arr = (FDSArray<?>) value;
		Object[] flat = FDSRecord.flat(arr);
		int n = flat.length;
		while (n > 0 && flat[n - 1] == null)
			n--;
		boolean packed = true;
		for (int i = 0; i < n; i++)
			packed &= flat[i] != null;
		if (packed) {
			StringBuilder sb = new StringBuilder(key).append('=');
			for (int i = 0; i < n; i++)
				sb.append(i == 0 ? "" : ",").append(format(flat[i]));
			parts.add(sb.toString());
			return;
		}
		int[] dims = arr.getDimensions();
		FDSRecordSpec.Field f = getSpec() == null ? null : getSpec().getField(key);
		int[] lower = f != null && f.isArray() && f.getDims().length == dims.length ? f.getLowerBounds() : null;
		for (int i = 0; i < n; i++) {
			if (flat[i] == null)
				continue;
			StringBuilder sb = new StringBuilder(key).append('(');
			for (int d = 0, rest = i; d < dims.length; rest /= dims[d], d++)
				sb.append(d == 0 ? "" : ",").append(rest % dims[d] + (lower == null ? 1 : lower[d]));
			parts.add(sb.append(")=").append(format(flat[i])).toString());
		}
	}

	/** Reals are written to 12 significant digits, so that arithmetic noise (0.6000000000000001) is not. */
	private static String format(Object v) {
		if (v instanceof UnitDouble)
			return format(((UnitDouble) v).getValueNoUnit());
		if (v instanceof Double || v instanceof Float)
			return format(((Number) v).doubleValue());
		if (v instanceof Number)
			return v.toString();
		if (v instanceof Boolean)
			return ((Boolean) v) ? ".TRUE." : ".FALSE.";
		return "'" + v.toString().replace("'", "''") + "'";
	}

	private static String format(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d) || d == 0)
			return Double.toString(d);
		return Double.toString(new BigDecimal(d).round(new MathContext(12)).doubleValue());
	}
}
