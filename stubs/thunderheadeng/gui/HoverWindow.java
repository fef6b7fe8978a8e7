// Stand-in for the vendor library class thunderheadeng.gui.HoverWindow (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** A small tool-tip-like window that follows the mouse over a component while attached to it. */
public class HoverWindow extends JWindow {
	private static final int OFFSET = 16;
	private final Component d_comp;
	private final MouseMotionListener d_follower = new MouseMotionAdapter() {
		@Override
		public void mouseMoved(MouseEvent e) {
			setLocation(e.getXOnScreen() + OFFSET, e.getYOnScreen() + OFFSET);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			mouseMoved(e);
		}
	};

	public HoverWindow(Component comp) {
		super(comp == null ? null : SwingUtilities.getWindowAncestor(comp));
		d_comp = comp;
		setFocusableWindowState(false);
		JComponent content = (JComponent) getContentPane();
		content.setBackground(UIManager.getColor("ToolTip.background"));
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(
				UIManager.getColor("ToolTip.foreground")), BorderFactory.createEmptyBorder(2, 4, 2, 4)));
	}

	/** Starts following the mouse over the component. */
	public void attach() {
		d_comp.addMouseMotionListener(d_follower);
	}

	/** Stops following the mouse, and hides. */
	public void detach() {
		d_comp.removeMouseMotionListener(d_follower);
		setVisible(false);
	}
}
