package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.Observer;

import javax.swing.JPanel;

import thunderheadeng.gui.Comm;

/**
 * Panel of the 2012 widget kit: it tells its observers (through {@link #d_comm}) when it is modified, and validates
 * the controls inside it.
 */
public class guiPanel extends JPanel implements Modifiable, Validateable {
	protected final Comm d_comm = new Comm();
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

	@Override
	public boolean isModified() {
		if (d_modified)
			return true;
		for (Component c : getComponents())
			if (c instanceof Modifiable && ((Modifiable) c).isModified())
				return true;
		return false;
	}

	/** Setting the flag notifies the observers; clearing it also clears the controls inside. */
	@Override
	public void setModified(boolean modified) {
		d_modified = modified;
		if (modified)
			d_comm.touch(this);
		else
			for (Component c : getComponents())
				if (c instanceof Modifiable)
					((Modifiable) c).setModified(false);
	}

	/** Validates the enabled controls inside, in order; stops at the first invalid one. */
	@Override
	public boolean validateData(boolean showErrors, boolean update) {
		for (Component c : getComponents())
			if (c.isEnabled() && c instanceof Validateable && !((Validateable) c).validateData(showErrors, update))
				return false;
		return true;
	}
}
