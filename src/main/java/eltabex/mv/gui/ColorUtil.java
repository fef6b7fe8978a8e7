package eltabex.mv.gui;

import java.awt.Color;

import eltabex.Intl;

/** Colours as the model view shows them in text. */
public class ColorUtil {
	private ColorUtil() {
	}

	/** @return "RGB (r, g, b)", or the text for no colour (the default) if c is null */
	public static String format(Color c) {
		if (c == null)
			return Intl.intl("Default");
		return String.format(Intl.intl("RGB (%d, %d, %d)"), c.getRed(), c.getGreen(), c.getBlue());
	}
}
