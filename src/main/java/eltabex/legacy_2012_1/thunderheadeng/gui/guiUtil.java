package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/** Swing helpers of the 2012 widget kit. */
public class guiUtil {
	private guiUtil() {
	}

	/** @return the kit's icon of that file name (in the images folder beside this class), or null if missing. */
	public static ImageIcon loadTeciIcon(String name) {
		URL url = guiUtil.class.getResource("images/" + name);
		return url == null ? null : new ImageIcon(url);
	}
}
