/*
 * A separator whose minimum size is zero wide and 2 pixels high.
 */
package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.Dimension;

import javax.swing.JSeparator;

public class guiSeparator extends JSeparator {
	
	public guiSeparator() {
		super();
	}
	
	public Dimension getMinimumSize() {
		return new Dimension(0, 2);
	}

}
