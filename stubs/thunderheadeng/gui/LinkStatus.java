// Stand-in for the vendor library class thunderheadeng.gui.LinkStatus (not available): written from its callers.
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Links components to a check box or radio button: they are enabled while the button is enabled and selected
 * (or, inverted, not selected).
 */
public class LinkStatus implements ItemListener {
	private final AbstractButton d_button;
	private final boolean d_invert;
	private final Component[] d_comps;

	private LinkStatus(AbstractButton button, boolean invert, Component[] comps) {
		d_button = button;
		d_invert = invert;
		d_comps = comps;
	}

	public static void link(AbstractButton button, Component... comps) {
		link(button, false, comps);
	}

	/** @param invert true to enable the components while the button is not selected. */
	public static void link(AbstractButton button, boolean invert, Component... comps) {
		LinkStatus ls = new LinkStatus(button, invert, comps.clone());
		button.addItemListener(ls);
		ls.updateStatus();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		updateStatus();
	}

	private void updateStatus() {
		Utils.setEnabled(d_comps, d_button.isEnabled() && d_button.isSelected() != d_invert);
	}

	/** Brings the components linked to button in step with it. */
	static void update(AbstractButton button) {
		for (ItemListener l : button.getItemListeners())
			if (l instanceof LinkStatus)
				((LinkStatus) l).updateStatus();
	}

	/** Brings the components linked to every button inside c in step with their buttons. */
	static void updateAll(Container c) {
		for (Component ch : c.getComponents()) {
			if (ch instanceof AbstractButton)
				update((AbstractButton) ch);
			if (ch instanceof Container)
				updateAll((Container) ch);
		}
	}
}
