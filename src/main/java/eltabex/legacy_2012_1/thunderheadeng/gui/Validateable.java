package eltabex.legacy_2012_1.thunderheadeng.gui;

/** A control whose entry can be checked. */
public interface Validateable {
	/**
	 * @param showErrors
	 *            true to tell the user when the entry is invalid.
	 * @param update
	 *            true to take the entry as the control's value when it is valid.
	 * @return true if the entry is valid.
	 */
	boolean validateData(boolean showErrors, boolean update);
}
