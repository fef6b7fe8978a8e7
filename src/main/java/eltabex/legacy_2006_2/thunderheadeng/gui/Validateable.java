package eltabex.legacy_2006_2.thunderheadeng.gui;

/** A control whose entry can be checked, telling the user when it is invalid. */
public interface Validateable {
	/** @return true if the entry is valid. */
	boolean validateData();
}
