// Stand-in for the vendor library interface thunderheadeng.gui.colorscheme.ColorChangedListener (not available): written from its callers.
package thunderheadeng.gui.colorscheme;

/** Told when a colour of a colour scheme changes. */
public interface ColorChangedListener {
	void colorChanged(ColorChangedEvent event);
}
