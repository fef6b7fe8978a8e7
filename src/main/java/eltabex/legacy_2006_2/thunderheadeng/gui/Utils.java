package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;

/** Swing helpers. */
public class Utils {
	private Utils() {
	}

	/** Enables or disables the container and every component inside it. */
	public static void setEnabledRecursive(Container c, boolean enabled) {
		c.setEnabled(enabled);
		for (Component child : c.getComponents()) {
			if (child instanceof Container)
				setEnabledRecursive((Container) child, enabled);
			else
				child.setEnabled(enabled);
		}
	}
}
