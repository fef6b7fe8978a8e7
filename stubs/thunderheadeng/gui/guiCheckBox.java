// Stand-in for the vendor library class thunderheadeng.gui.guiCheckBox (not available): written from its callers.
package thunderheadeng.gui;

import javax.swing.JCheckBox;

/** Check box of the widget kit: a change marks the enclosing guiPanel modified. */
public class guiCheckBox extends JCheckBox {
	public guiCheckBox(String text) {
		super(text);
		addItemListener(e -> guiPanel.fireModified(this));
	}
}
