/*
 * Keeps a value with its unit and shows it in the text as a plain number in the display unit.
 * Validation parses the text back in that unit, checks the optional range, and on update takes the
 * entry as the value. Modified means the flag is set or the text differs from the stored value
 * written in the unit.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDoubleVR;

/** A field for a value with a unit, shown and entered in a display unit. */
public class guiUnitDoubleField extends guiField {
	private final Unit d_unit;
	private final UnitDoubleVR d_range;
	private UnitDouble d_value;
	private boolean d_modified;

	public guiUnitDoubleField(Unit unit) {
		this(unit, null);
	}

	public guiUnitDoubleField(Unit unit, UnitDoubleVR range) {
		d_unit = unit;
		d_range = range;
		// Starting at zero in the display unit means getValue and isModified never meet a null
		// value.
		setValue(new UnitDouble(0, unit));
	}

	public UnitDouble getValue() {
		return d_value;
	}

	public void setValue(UnitDouble value) {
		d_value = value;
		setText(Double.toString(value.getValue(d_unit)));
	}

	@Override
	public boolean validateData(boolean showErrors, boolean update) {
		if (!shouldValidate())
			return true;
		UnitDouble v;
		try {
			v = new UnitDouble(Double.parseDouble(getText().trim()), d_unit);
		} catch (NumberFormatException e) {
			return fail(showErrors, Intl.intl("a number"));
		}
		if (d_range != null && !d_range.checkValue(v))
			return fail(showErrors, d_range.describe());
		// Only a different quantity sets the flag; equals converts compatible units, so 1000 mm
		// against a stored 1 m changes nothing.
		if (update && !v.equals(d_value)) {
			d_value = v;
			d_modified = true;
		}
		// Rewriting the text normalises it, so " 2.50 " becomes "2.5" and isModified's text
		// comparison then matches.
		if (update)
			setText(Double.toString(d_value.getValue(d_unit)));
		return true;
	}

	private boolean fail(boolean showErrors, String expected) {
		if (showErrors) {
			showMessageBox(String.format(Intl.intl("The entry \"%1$s\" is invalid.\nPlease enter %2$s."), getText(),
					expected));
			requestFocusHack();
		}
		return false;
	}

	@Override
	public boolean isModified() {
		return d_modified || !getText().trim().equals(Double.toString(d_value.getValue(d_unit)));
	}

	@Override
	public void setModified(boolean modified) {
		d_modified = modified;
	}
}
