// Stand-in for the vendor library class thunderheadeng.gui.guiUnitDoubleField (not available): written from its callers.
package thunderheadeng.gui;

import org.jscience.physics.units.Unit;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitDoubleVR;
import thunderheadeng.util.DoubleVR;

/**
 * Field for a value with a unit. It shows the value converted to its display unit, followed by the unit's symbol,
 * and reads the number typed (the symbol may be typed or left out) as a value in the display unit.
 */
public class guiUnitDoubleField extends guiField {
	private final Unit<?> d_unit;
	private final DoubleVR d_range;
	private final UnitDoubleVR d_unitRange;
	private boolean d_emptyAllowed;
	private UnitDouble d_shown;
	private String d_shownText;

	public guiUnitDoubleField(Unit<?> displayUnit) {
		this(0, displayUnit);
	}

	/** @param range the valid numbers in the display unit. */
	public guiUnitDoubleField(Unit<?> displayUnit, DoubleVR range) {
		this(new UnitDouble(0, displayUnit), range, null);
	}

	public guiUnitDoubleField(double value, Unit<?> displayUnit) {
		this(new UnitDouble(value, displayUnit));
	}

	/** Shows value in its own unit. */
	public guiUnitDoubleField(UnitDouble value) {
		this(value, null, null);
	}

	public guiUnitDoubleField(UnitDouble value, UnitDoubleVR range) {
		this(value, null, range);
	}

	private guiUnitDoubleField(UnitDouble value, DoubleVR range, UnitDoubleVR unitRange) {
		super("", 10);
		d_unit = value.getUnit();
		d_range = range;
		d_unitRange = unitRange;
		setHorizontalAlignment(RIGHT);
		setValue(value);
	}

	public Unit<?> getDisplayUnit() {
		return d_unit;
	}

	/** @param allowed true if an empty field is a valid entry (its value is null). */
	public void setEmptyAllowed(boolean allowed) {
		d_emptyAllowed = allowed;
	}

	public boolean isEmpty() {
		return getText().trim().isEmpty();
	}

	/**
	 * @return the value entered, in the display unit (exactly the one set if the text was not edited), or null if the
	 *         field is empty or the entry is not a number.
	 */
	public UnitDouble getValue() {
		String text = getText();
		if (text.equals(d_shownText))
			return d_shown;
		text = text.trim();
		String symbol = d_unit.toString();
		if (!symbol.isEmpty() && text.endsWith(symbol))
			text = text.substring(0, text.length() - symbol.length());
		Double v = text.isEmpty() ? null : parse(text);
		return v == null ? null : new UnitDouble(v, d_unit);
	}

	/** Shows value converted to the display unit (null: an empty field). */
	public void setValue(UnitDouble value) {
		d_shown = value == null ? null : new UnitDouble(value.getValue(d_unit), d_unit);
		d_shownText = value == null ? "" : (format(d_shown.getValueNoUnit()) + " " + d_unit).trim();
		setText(d_shownText);
	}

	@Override
	protected String check() {
		if (isEmpty())
			return d_emptyAllowed ? null : "Please enter a value.";
		UnitDouble v = getValue();
		if (v == null)
			return "Please enter a number" + (d_unit.toString().isEmpty() ? "." : " (in " + d_unit + ").");
		if (d_range != null && !d_range.contains(v.getValueNoUnit())
				|| d_unitRange != null && !d_unitRange.contains(v))
			return "The value " + getText().trim() + " is out of range.";
		return null;
	}
}
