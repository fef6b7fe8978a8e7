package eltabex.legacy_2012_1.thunderheadeng.gui;

/** A control that knows whether the user has changed its value. */
public interface Modifiable {
	boolean isModified();

	void setModified(boolean modified);
}
