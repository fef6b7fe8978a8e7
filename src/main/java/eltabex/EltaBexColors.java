package eltabex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import thunderheadeng.gui.colorscheme.ColorChangedListener;

/**
 * The program's colour scheme: the colours of the model view's parts, by key.
 */
public class EltaBexColors {
	/** The outline of a mesh. */
	public static final String BOUNDARY_LINE_COLOR = "BoundaryLineColor";
	/** The division (cell) lines of a mesh, which the drawing tools snap to. */
	public static final String SNAP_TO_GRID_COLOR = "SnapToGridColor";

	private final Map<String, Color> d_colors = new HashMap<>();
	private final List<ColorChangedListener> d_listeners = new ArrayList<>();

	public EltaBexColors() {
		d_colors.put(BOUNDARY_LINE_COLOR, new Color(0x40, 0x40, 0x40));
		d_colors.put(SNAP_TO_GRID_COLOR, new Color(0x99, 0x99, 0x99));
	}

	public Color getColor(String key) {
		return d_colors.get(key);
	}

	public void addColorChangedListener(ColorChangedListener l) {
		d_listeners.add(l);
	}
}
