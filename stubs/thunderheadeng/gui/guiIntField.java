// Stand-in for the vendor library class thunderheadeng.gui.guiIntField (not available): written from its callers.
package thunderheadeng.gui;

import thunderheadeng.util.IntVR;

/** Field for an integer, optionally limited to a range. */
public class guiIntField extends guiField {
	private IntVR d_range;

	public guiIntField() {
		this(0);
	}

	public guiIntField(int value) {
		super(Integer.toString(value), 6);
		setHorizontalAlignment(RIGHT);
	}

	/** An empty field for a value in range. */
	public guiIntField(IntVR range) {
		super("", 6);
		setHorizontalAlignment(RIGHT);
		d_range = range;
	}

	public void setValueRange(IntVR range) {
		d_range = range;
	}

	/** @return the integer entered, or null if the entry is not an integer. */
	public Integer getValue() {
		try {
			return Integer.valueOf(getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Shows value (null: an empty field). */
	public void setValue(Integer value) {
		setText(value == null ? "" : value.toString());
	}

	@Override
	protected String check() {
		Integer v = getValue();
		if (v == null)
			return "Please enter a whole number.";
		return d_range == null || d_range.contains(v) ? null : "The value " + v + " is out of range.";
	}
}
