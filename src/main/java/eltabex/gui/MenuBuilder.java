package eltabex.gui;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import thunderheadeng.gui.BooleanAction;

/**
 * Fills a popup menu (or the popup of a menu) with items made from actions. A {@link BooleanAction} becomes a check
 * box item; mutually exclusive actions become a group of radio items. Separators are never doubled nor leading.
 */
public class MenuBuilder {
	private final JComponent d_menu;

	/** @param menu a JPopupMenu, e.g. JMenu.getPopupMenu() */
	public MenuBuilder(JPopupMenu menu) {
		d_menu = menu;
	}

	public void add(Action a) {
		d_menu.add(a instanceof BooleanAction ? new JCheckBoxMenuItem(a) : new JMenuItem(a));
	}

	/** Adds an item, e.g. a sub-menu. */
	public void add(JMenuItem item) {
		d_menu.add(item);
	}

	public void addSeparator() {
		int n = d_menu.getComponentCount();
		if (n > 0 && !(d_menu.getComponent(n - 1) instanceof JPopupMenu.Separator))
			d_menu.add(new JPopupMenu.Separator());
	}

	/** Adds the actions as radio items of which one at a time is selected. */
	public void addMutuallyExclusive(Action... actions) {
		addMutuallyExclusive(Arrays.asList(actions));
	}

	public void addMutuallyExclusive(List<? extends Action> actions) {
		ButtonGroup group = new ButtonGroup();
		for (Action a : actions) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(a);
			group.add(item);
			d_menu.add(item);
		}
	}
}
