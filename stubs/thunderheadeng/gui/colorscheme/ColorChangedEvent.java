// Stand-in for the vendor library class thunderheadeng.gui.colorscheme.ColorChangedEvent (not available): written from its callers.
package thunderheadeng.gui.colorscheme;

import java.awt.Color;
import java.util.EventObject;

/** A colour of a colour scheme (source), named by a key, changed. */
public class ColorChangedEvent extends EventObject {
	private final Object d_key;
	private final Color d_color;

	public ColorChangedEvent(Object source, Object key, Color color) {
		super(source);
		d_key = key;
		d_color = color;
	}

	public Object getKey() {
		return d_key;
	}

	/** @return the new colour */
	public Color getColor() {
		return d_color;
	}
}
