// Stand-in for the vendor library class thunderheadeng.gui.GridBagUtil (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;

/** Adds components to a container with a GridBagLayout in one call. */
public class GridBagUtil {
	private GridBagUtil() {
	}

	/** Adds comp at (x, y) spanning w x h cells with the given insets, no fill, no weight, anchored west. */
	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom,
			int right) {
		add(c, comp, x, y, w, h, top, left, bottom, right, GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST);
	}

	public static void add(Container c, Component comp, int x, int y, int w, int h, int top, int left, int bottom,
			int right, int fill, double weightX, double weightY, int anchor) {
		c.add(comp, new GridBagConstraints(x, y, w, h, weightX, weightY, anchor, fill, new Insets(top, left, bottom, right),
				0, 0));
	}

	/** Adds an empty cell below and right of the components that takes the spare room, keeping them top left. */
	public static void addGlue(Container c) {
		GridBagLayout layout = (GridBagLayout) c.getLayout();
		int x = 0, y = 0;
		for (Component comp : c.getComponents()) {
			GridBagConstraints gc = layout.getConstraints(comp);
			x = Math.max(x, gc.gridx + Math.max(1, gc.gridwidth));
			y = Math.max(y, gc.gridy + Math.max(1, gc.gridheight));
		}
		add(c, Box.createGlue(), x, y, 1, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 1, GridBagConstraints.WEST);
	}
}
