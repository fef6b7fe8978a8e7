// Stand-in for the vendor library class thunderheadeng.gui.guiDoubleField (not available): written from its callers.
package thunderheadeng.gui;

import thunderheadeng.util.DoubleVR;

/** Field for a number without unit, optionally limited to a range. */
public class guiDoubleField extends guiField {
	private final DoubleVR d_range;
	private Double d_shown;
	private String d_shownText;

	public guiDoubleField() {
		this(0);
	}

	public guiDoubleField(double value) {
		this(value, DoubleVR.UNBOUNDED);
	}

	public guiDoubleField(double value, DoubleVR range) {
		super("", 8);
		d_range = range;
		setHorizontalAlignment(RIGHT);
		setValue(value);
	}

	/** @return the number entered (exactly the one set if the text was not edited), or null if it is not a number. */
	public Double getValue() {
		String text = getText();
		return text.equals(d_shownText) ? d_shown : parse(text);
	}

	/** Shows value (null: an empty field). */
	public void setValue(Double value) {
		d_shown = value;
		d_shownText = value == null ? "" : format(value);
		setText(d_shownText);
	}

	@Override
	protected String check() {
		Double v = getValue();
		if (v == null)
			return "Please enter a number.";
		return d_range.contains(v) ? null : "The value " + format(v) + " is out of range.";
	}
}
