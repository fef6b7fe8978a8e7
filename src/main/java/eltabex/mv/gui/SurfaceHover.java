package eltabex.mv.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

import eltabex.Intl;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.gui.ColorIcon;
import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.HoverWindow;

/** The window beside the mouse of the eyedropper: what a click would pick (surface, colour, or both). */
public class SurfaceHover extends HoverWindow {

	public SurfaceHover(Component comp) {
		super(comp);
	}

	/** Shows the title and, for each kind picked, the surface's name or the colour (with a swatch). */
	public void update(String title, boolean showSurf, Surface surf, boolean showColor, Color color) {
		getContentPane().removeAll();
		GridBagHelper h = new GridBagHelper(getContentPane());
		h.d_rowSpace = 1;
		h.addRow("<html><b>" + title + "</b></html>");
		if (showSurf)
			h.addRow(String.format(Intl.intl("Surface: %s"), surf == null ? Intl.intl("Default") : surf.getName()));
		if (showColor) {
			JLabel l = new JLabel(String.format(Intl.intl("Color: %s"), ColorUtil.format(color)));
			if (color != null)
				l.setIcon(new ColorIcon(color, 12, 12, 1));
			h.addRow(l);
		}
		h.finalizeRows();
		pack();
		setVisible(true);
		repaint();
	}
}
