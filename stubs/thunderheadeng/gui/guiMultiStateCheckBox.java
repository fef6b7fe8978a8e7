// Stand-in for the vendor library class thunderheadeng.gui.guiMultiStateCheckBox (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Check box with a third, mixed state (for several objects that differ): state 0 unchecked, 1 checked, 2 mixed,
 * shown as a dash. A click on a mixed box checks it.
 */
public class guiMultiStateCheckBox extends guiCheckBox {
	private boolean d_mixed;

	public guiMultiStateCheckBox(String text) {
		super(text);
		Icon box = UIManager.getIcon("CheckBox.icon");
		if (box != null)
			setIcon(new Icon() {
				@Override
				public void paintIcon(Component c, Graphics g, int x, int y) {
					box.paintIcon(c, g, x, y);
					if (d_mixed) {
						g.setColor(isEnabled() ? getForeground() : UIManager.getColor("CheckBox.disabledText"));
						g.fillRect(x + 3, y + getIconHeight() / 2 - 1, getIconWidth() - 6, 2);
					}
				}

				@Override
				public int getIconWidth() {
					return box.getIconWidth();
				}

				@Override
				public int getIconHeight() {
					return box.getIconHeight();
				}
			});
		addActionListener(e -> setMixed(false));
	}

	public int getState() {
		return d_mixed ? 2 : isSelected() ? 1 : 0;
	}

	public void setState(int state) {
		setMixed(state == 2);
		super.setSelected(state == 1);
	}

	@Override
	public void setSelected(boolean b) {
		setMixed(false);
		super.setSelected(b);
	}

	private void setMixed(boolean mixed) {
		if (d_mixed != mixed) {
			d_mixed = mixed;
			repaint();
			guiPanel.fireModified(this);
		}
	}
}
