// Stand-in for the vendor library class thunderheadeng.gui.colorscheme.ColorButton (not available): written from its callers.
package thunderheadeng.gui.colorscheme;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import thunderheadeng.gui.ColorIcon;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;

/** Button showing a colour; a click opens a colour chooser. A new colour marks the enclosing guiPanel modified. */
public class ColorButton extends JButton {
	private Color d_color;

	public ColorButton() {
		setColor(Color.WHITE);
		addActionListener(e -> {
			SimpleColorChooser dlg = new SimpleColorChooser(SwingUtilities.getWindowAncestor(this), "Choose Color", 0);
			dlg.setColor(d_color);
			if (dlg.doModal() == guiDialog.OK)
				setColor(dlg.getColor());
		});
	}

	public Color getColor() {
		return d_color;
	}

	public void setColor(Color c) {
		boolean changed = !c.equals(d_color);
		d_color = c;
		setIcon(new ColorIcon(c, 32, 14, 1));
		if (changed)
			guiPanel.fireModified(this);
	}
}
