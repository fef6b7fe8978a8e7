// Stand-in for the vendor library interface thunderheadeng.gui.Validateable (not available): written from its callers.
package thunderheadeng.gui;

/** A component whose entries can be checked before they are used. */
public interface Validateable {
	/**
	 * @param showMsg
	 *            true to tell the user what is wrong.
	 * @param focus
	 *            true to move the focus to the invalid entry.
	 * @return true if the entries are valid.
	 */
	boolean validateData(boolean showMsg, boolean focus);
}
