package eltabex.legacy_2006_2.thunderheadeng.gui;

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
		add(c, comp, x, y, w, h, top, left, bottom, right, fill, weightX, weightY, GridBagConstraints.CENTER);
	}

	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom,
			int right, int fill, double weightX, double weightY, int anchor) {
		c.add(comp, new GridBagConstraints(x, y, w, h, weightX, weightY, anchor, fill,
				new Insets(top, left, bottom, right), 0, 0));
	}
}
