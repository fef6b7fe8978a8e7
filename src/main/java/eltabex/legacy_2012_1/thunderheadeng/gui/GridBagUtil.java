package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/** Adds components to a container with a GridBagLayout in one call. */
public class GridBagUtil {
	private GridBagUtil() {
	}

	/** Adds comp at (x, y) spanning w x h cells, with the insets, fill and weights given, centred in its cells. */
	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom,
			int right, int fill, double weightX, double weightY) {
		c.add(comp, new GridBagConstraints(x, y, w, h, weightX, weightY, GridBagConstraints.CENTER, fill,
				new Insets(top, left, bottom, right), 0, 0));
	}
}
