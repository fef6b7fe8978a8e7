// Stand-in for the vendor library class thunderheadeng.gui.TitleSeparator (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/** A section title followed by a line that runs to the right edge. */
public class TitleSeparator extends JPanel {
	public TitleSeparator(String title) {
		super(new GridBagLayout());
		add(new JLabel(title), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		JSeparator line = new JSeparator();
		line.setMinimumSize(new Dimension(24, 2));
		line.setPreferredSize(line.getMinimumSize());
		add(line, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));
	}
}
