package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Supplies the context menu for a mouse event, or null for none. */
public interface ContextMenuModel {
	/**
	 * The returned menu is shown for evt; null shows no menu at all.
	 */
	JPopupMenu getContextMenu(MouseEvent evt);
}
