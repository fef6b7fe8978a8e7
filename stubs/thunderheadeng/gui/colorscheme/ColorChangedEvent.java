// Stand-in for the vendor library class thunderheadeng.gui.colorscheme.ColorChangedEvent (not available): written from its callers.
package thunderheadeng.gui.colorscheme;

import java.util.EventObject;

/** A colour of a colour scheme (source) changed. */
public class ColorChangedEvent extends EventObject {
	public ColorChangedEvent(Object source) {
		super(source);
	}
}
