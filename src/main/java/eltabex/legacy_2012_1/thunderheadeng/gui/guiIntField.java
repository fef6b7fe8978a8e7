/*
 * Keeps an int and its text in step. setValue rejects values outside the range and rewrites the
 * text, while validateData parses the user's text, checks it against the range, and with update
 * stores it and marks the field modified.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import eltabex.Intl;
import eltabex.legacy_2012_1.thunderheadeng.util.IntVR;

/** A field for an integer within a range. */
public class guiIntField extends guiField {
	private int d_value;
	private boolean d_modified;
	private IntVR d_range;

	public guiIntField(int value, IntVR range) {
		// A null range becomes unbounded, so later checkValue calls always have a range.
		d_range = range == null ? IntVR.unbounded() : range;
		setValue(value);
	}

	public IntVR getValueRange() {
		return d_range;
	}

	/** Sets the range, clamping the value into it. */
	public void setValueRange(IntVR range) {
		d_range = range;
		// Clamping first keeps setValue from throwing when the old value lies outside the new
		// range.
		setValue(d_range.clampValue(d_value));
	}

	public Integer getValue() {
		return d_value;
	}

	public void setValue(int value) {
		if (!d_range.checkValue(value))
			throw new IllegalArgumentException(String.format(Intl.intl("%1$d is not %2$s."), value, d_range.describe()));
		d_value = value;
		setText(Integer.toString(value));
	}

	@Override
	public boolean validateData(boolean showErrors, boolean update) {
		if (!shouldValidate())
			return true;
		int value;
		try {
			value = Integer.parseInt(getText().trim());
		} catch (NumberFormatException e) {
			return fail(showErrors);
		}
		if (!d_range.checkValue(value))
			return fail(showErrors);
		if (update && value != d_value) {
			setValue(value);
			d_modified = true;
		}
		return true;
	}

	private boolean fail(boolean showErrors) {
		if (showErrors) {
			showMessageBox(String.format(Intl.intl("The entry \"%1$s\" is invalid.\nPlease enter %2$s."), getText(),
					d_range.describe()));
			requestFocusHack();
		}
		return false;
	}

	@Override
	public boolean isModified() {
		// Also counts unsaved edits by comparing the trimmed text with the stored value: " 7"
		// matches 7, but "07" counts as modified.
		return d_modified || !getText().trim().equals(Integer.toString(d_value));
	}

	@Override
	public void setModified(boolean modified) {
		d_modified = modified;
	}
}
