// Stand-in for the vendor library class thunderheadeng.gui.guiLabel (not available): written from its callers.
package thunderheadeng.gui;

import javax.swing.Icon;
import javax.swing.JLabel;

/** Label of the widget kit. */
public class guiLabel extends JLabel {
	public guiLabel(String text) {
		super(text);
	}

	public guiLabel(Icon icon) {
		super(icon);
	}
}
