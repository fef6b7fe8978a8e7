// Stand-in for the vendor library class thunderheadeng.gui.colorscheme.SimpleColorChooser (not available): written from its callers.
package thunderheadeng.gui.colorscheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.JColorChooser;

import thunderheadeng.gui.guiDialog;

/** Modal dialog to choose a colour; a colour accepted with OK becomes the most recent in ColorHistory. */
public class SimpleColorChooser extends guiDialog {
	private final JColorChooser d_chooser = new JColorChooser();

	/** @param buttons guiDialog buttons wanted besides OK and Cancel, which the dialog always has. */
	public SimpleColorChooser(Window owner, String title, int buttons) {
		super(owner, title, buttons | OK | CANCEL);
		getDialogPane().setLayout(new BorderLayout());
		getDialogPane().add(d_chooser, BorderLayout.CENTER);
	}

	public Color getColor() {
		return d_chooser.getColor();
	}

	public void setColor(Color c) {
		d_chooser.setColor(c);
	}

	@Override
	public int doModal() {
		int result = super.doModal();
		if (result == OK)
			ColorHistory.add(getColor());
		return result;
	}
}
