package eltabex.legacy_2012_1.thunderheadeng.gui;

/** A menu item driven by a {@link Command}. */
public interface CmdMenuItemInterface {
	/** Refreshes the item's enabled (and selected) state from its command. */
	void updateEnabled();
}
