package eltabex.mv.gui;

import eltabex.Intl;

import thunderheadeng.gui.ValueEditor;

/** Sets up the value editor of the model view for a tool. */
public class ValueEditorUtil {
	private ValueEditorUtil() {
	}

	/**
	 * Sets the prompts of the editor from their keys: the first for the first point (absolute), the second for the
	 * points after it (relative to the last one). Keys: LOCATION, OFFSET.
	 */
	public static void configure(ValueEditor ve, String absKey, String relKey) {
		ve.setPrompts(prompt(absKey), prompt(relKey));
	}

	private static String prompt(String key) {
		switch (key) {
		case "LOCATION":
			return Intl.intl("Location (x, y, z):");
		case "OFFSET":
			return Intl.intl("Offset (dx, dy, dz):");
		default:
			return Intl.intl(key);
		}
	}
}
