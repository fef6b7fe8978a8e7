package eltabex.gui;

import thunderheadeng.gui.GridBagHelper;

/**
 * A group of components that adds its rows to a layout made by someone else, so its labels and fields line up with
 * the other rows of that layout.
 */
public interface IGridBagAdder {
	/**
	 * Adds this group's rows to the layout that gbh builds.
	 */
	void add(GridBagHelper gbh);
}
