package eltabex.gui;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import org.jscience.physics.units.Unit;

import eltabex.EltaBex;

import thunderheadeng.gui.guiField;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.units.UnitDouble;

/**
 * Small helpers of the program's dialogs.
 */
public class guiUtil {
	private guiUtil() {
	}

	/** Resizes the window holding c to fit its contents again (after a part of it was shown or hidden). */
	public static void pack(Component c) {
		Window w = SwingUtilities.getWindowAncestor(c);
		if (w != null)
			w.pack();
		else
			c.revalidate();
	}

	/** @return the icon of the given file name among the program's icons (eltabex/icons), or null if there is none. */
	public static ImageIcon loadEltaBexIcon(String name) {
		URL url = guiUtil.class.getClassLoader().getResource("eltabex/icons/" + name);
		return url == null ? null : new ImageIcon(url);
	}

	/** @return a label with a tool tip. */
	public static guiLabel label(String text, String tip) {
		guiLabel l = new guiLabel(text);
		l.setToolTipText(tip);
		return l;
	}

	/**
	 * @param unitType
	 *            the kind of unit ({@link eltabex.unitsystem.UnitSystem}) the value is shown in, in the unit system in
	 *            use.
	 * @return the value and its unit symbol, as the kit's fields show it.
	 */
	public static String format(UnitDouble value, int unitType) {
		Unit<?> unit = EltaBex.getApp().getUnitSystem().getUnit(unitType);
		return (guiField.format(value.getValue(unit)) + " " + unit).trim();
	}

	/** Adds the actions to the menu as mutually exclusive items: choosing one clears the others. */
	public static void addMEMenuItems(JMenu menu, List<Action> actions) {
		ButtonGroup group = new ButtonGroup();
		for (Action a : actions) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(a);
			group.add(item);
			menu.add(item);
		}
	}
}
