package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A status bar of message panes side by side. */
public class guiStatusBar extends JPanel {
	private final JLabel[] d_panes;

	public guiStatusBar(int numPanes) {
		super(new GridLayout(1, numPanes));
		d_panes = new JLabel[numPanes];
		for (int i = 0; i < numPanes; i++) {
			d_panes[i] = new JLabel(" ");
			d_panes[i].setBorder(BorderFactory.createLoweredBevelBorder());
			add(d_panes[i]);
		}
	}

	/** Shows the message in pane i; an empty message clears it. */
	public void setMessage(int i, String msg) {
		d_panes[i].setText(msg == null || msg.isEmpty() ? " " : msg);
	}
}
