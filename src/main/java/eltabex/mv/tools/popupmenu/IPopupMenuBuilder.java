/*
 * Contract for adding a tool's popup-menu entries into a supplied MenuBuilder.
 */
package eltabex.mv.tools.popupmenu;

import eltabex.gui.MenuBuilder;
import eltabex.mv.tools.IPyroTool;

public interface IPopupMenuBuilder
{
    public void buildMenu(IPyroTool tool, MenuBuilder mb);
}
