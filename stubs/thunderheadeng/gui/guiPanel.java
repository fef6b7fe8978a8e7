// Stand-in for the vendor library class thunderheadeng.gui.guiPanel (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Panel of the widget kit. It is marked modified when the user edits a kit widget inside it (its observers are
 * told, and so is the enclosing guiPanel), validates the Validateable components inside it and enables or
 * disables all of them at once.
 */
public class guiPanel extends JPanel implements Validateable {
	private final Comm d_comm = new Comm();
	private boolean d_modified;

	public guiPanel() {
	}

	public guiPanel(LayoutManager layout) {
		super(layout);
	}

	public void addObserver(Observer o) {
		d_comm.addObserver(o);
	}

	public void deleteObserver(Observer o) {
		d_comm.deleteObserver(o);
	}

	public boolean isModified() {
		return d_modified;
	}

	/** Setting the flag notifies the observers and marks the enclosing guiPanel; clearing it clears the guiPanels inside. */
	public void setModified(boolean modified) {
		d_modified = modified;
		if (modified) {
			d_comm.touch(this);
			fireModified(getParent());
		} else
			for (Component c : getComponents())
				clearModified(c);
	}

	private static void clearModified(Component c) {
		if (c instanceof guiPanel)
			((guiPanel) c).setModified(false);
		else if (c instanceof Container)
			for (Component ch : ((Container) c).getComponents())
				clearModified(ch);
	}

	/** Marks the guiPanel that is or holds source as modified (the kit's widgets call this when they change). */
	public static void fireModified(Component source) {
		guiPanel p = source instanceof guiPanel ? (guiPanel) source
				: (guiPanel) SwingUtilities.getAncestorOfClass(guiPanel.class, source);
		if (p != null)
			p.setModified(true);
	}

	/** Validates the enabled Validateable components inside, in order; stops at the first invalid one. */
	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		return validateChildren(this, showMsg, focus);
	}

	private static boolean validateChildren(Container c, boolean showMsg, boolean focus) {
		for (Component ch : c.getComponents()) {
			// the pages of a tabbed pane that are not shown are still checked; hidden cards are not
			if (!ch.isEnabled() || !ch.isVisible() && !(c instanceof JTabbedPane))
				continue;
			if (ch instanceof Validateable) {
				if (!((Validateable) ch).validateData(showMsg, focus))
					return false;
			} else if (ch instanceof Container && !validateChildren((Container) ch, showMsg, focus))
				return false;
		}
		return true;
	}

	/** Enables or disables the panel and everything inside; check boxes keep the components they control in step. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		Utils.setEnabled(getComponents(), enabled);
		if (enabled)
			LinkStatus.updateAll(this);
	}
}
