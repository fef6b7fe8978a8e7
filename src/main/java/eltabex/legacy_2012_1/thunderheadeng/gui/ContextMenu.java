package eltabex.legacy_2012_1.thunderheadeng.gui;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ContextMenu {
    /**
     * Items take their enabled state once, at creation. Nothing refreshes them later, since a
     * popup is not a CmdMenu.
     */
    public static JPopupMenu menuFromCommands(Command[] cmds) {
	JPopupMenu menu = new JPopupMenu();

	for(int i = 0; i < cmds.length; i++) {
	    menu.add(new CmdMenuItem(cmds[i]));
	}

	return menu;
    }

    public static JPopupMenu menuFromActions(Action[] actions) {
	return menuFromActions(actions, null);
    }

    /**
     * tips may be null, in which case no status-bar triggers are added.
     */
    public static JPopupMenu menuFromActions(Action[] actions, StatusBarTips tips) {
	JPopupMenu menu = new JPopupMenu();
	for (int i = 0; i < actions.length; i++) {
	    JMenuItem item = new JMenuItem(actions[i]);
	    menu.add(item);
	    if (tips != null) {
		tips.addTrigger(item);
	    }
	}
	
	return menu;
    }

    public static JPopupMenu menuFromItems(JMenuItem[] items) {
	JPopupMenu menu = new JPopupMenu();
	for (int i = 0; i < items.length; i++) {
	    menu.add(items[i]);
	}
	
	return menu;
    }
}
