package eltabex.legacy_2012_1.thunderheadeng.gui;

import javax.swing.JMenu;

public class CmdMenu extends JMenu {
    public CmdMenu(String name) {
        super(name);
    }

    public CmdMenuItem add(Command cmd) {
        CmdMenuItem item = new CmdMenuItem(cmd);
        add(item);
        return item;
    }

    /**
     * Command items are refreshed before the menu opens. The super call comes last so the menu
     * shows their current state.
     */
    public void menuSelectionChanged(boolean isSelected) {
        if (isSelected) {
            for (int i = 0; i < getMenuComponentCount(); i++) {
                if (getMenuComponent(i) instanceof CmdMenuItemInterface) {
                    ((CmdMenuItemInterface) getItem(i)).updateEnabled();
                }
            }
        }
        super.menuSelectionChanged(isSelected);
    }
}
