// Stand-in for the vendor library class thunderheadeng.gui.guiButtonGroup (not available): written from its callers.
package thunderheadeng.gui;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/** A group of mutually exclusive buttons, given at construction. */
public class guiButtonGroup extends ButtonGroup {
	public guiButtonGroup(AbstractButton... buttons) {
		for (AbstractButton b : buttons)
			add(b);
	}
}
