package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * StatusBarTips Class
 *
 ** This class provides support for per-component "tool tips" in the status bar.
 ** (Similar to what you'll see if hovering over a custom status bar on any web
 ** browser).
 **
 ** The design is as follows:
 ** - Each component that needs a status bar tip adds itself as a trigger
 **   to the single master StatusBarTips instance
 **   - A text tip change may be triggered by either:
 **     - a mouse-over event on the component, or
 **     - if the component is a menu item, by the action event
 **   - Note: any change to the action's long description updates the status bar
 **           without the component needing to refresh itself.
 ** - The long desc from the component's action is used as its status bar tip.
 ** - The status bar tip is only active while the mouse is hovering over the
 **   component.
 ** - If you need to remove the tip later:
 **   - If the component is going away, you can let it get GC'd- the StatusBarTips
 **     menu-item listener (and this tips class) will get GC'd with it.
 **   - If the tip needs to be removed, but not the component, you can remove all
 **     references to the StatusBarTips instance by calling removeTrigger on it.
 **-----------------------------------------------------------------------------
 */

public class StatusBarTips {
	//---Members---------------------------------------------------------------------------------------------------------
	private final guiStatusBar d_statusBar;						// The status bar that we're reporting to
	private final int          d_statusBarPane;					// The pane of the status bar that we're reporting to
	
	//---Constructor-----------------------------------------------------------------------------------------------------
	public StatusBarTips(guiStatusBar statusBar, int statusBarPane) {
		d_statusBar 	= statusBar;
		d_statusBarPane	= statusBarPane;
	}
	
	//---Public Utils----------------------------------------------------------------------------------------------------
	public void addTrigger(AbstractButton component) {
		// we need an action to get the long description
		if (component.getAction() != null) {
			// The updater reads the action's long description on every mouse entry, so later
			// changes to it show without re-registering.
			StatusBarUpdater updater = new StatusBarUpdater(this);
			putTriggerImpl(component, updater);	// because AbstractButton extends JComponent
		}
	}

	/**
	 * Shows fixed text for any component. Null text registers nothing.
	 */
	public void addTrigger(Component component, String s) {
		if (s != null) {
			StatusBarUpdater updater = new ConstantUpdater(this, s);
			putTriggerImpl(component, updater);
		}
	}

	/**
	 * Menu items also get the updater as an action listener, so choosing the item clears the tip
	 * even if no mouse-exit event arrives.
	 */
	private void putTriggerImpl(Component component, StatusBarUpdater updater) {
		component.addMouseListener(updater);
		// if this component happens to be a menu item, we also want to add ourselves as an action listener
		if (component instanceof JMenuItem) ((JMenuItem)component).addActionListener(updater);
	}

	/**
	 * Removes only updaters owned by this instance; triggers from other StatusBarTips objects on
	 * the same component stay. A component with no triggers is left unchanged.
	 */
	public void removeTrigger(Component component) {
		MouseListener 	mouseListeners[] 	= component.getMouseListeners();
		for (MouseListener listener : mouseListeners) {
			if (isListener(listener)) {
				component.removeMouseListener(listener);
			}
		}
		if (component instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem)component;
			ActionListener actionListeners[] 	= menuItem.getActionListeners();
			for (ActionListener listener : actionListeners) {
				if (isListener(listener)) {
					menuItem.removeActionListener(listener);
				}
			}
		}
	}
	
	//---Internals-------------------------------------------------------------------------------------------------------
	protected boolean isListener(EventListener listener) {
		// Ownership is checked by identity, not equality.
		return (listener instanceof StatusBarUpdater) && ((StatusBarUpdater)listener).getTips() == this;
	}
	
	protected void setTip(String tip) {
		d_statusBar.setMessage(d_statusBarPane, tip);
	}	
	
	private static class ConstantUpdater extends StatusBarUpdater {
		private final String d_tip;
		
		public ConstantUpdater(StatusBarTips tips, String s) {
			super(tips);
			d_tip = s;
		}
		
		/**
		 * The fixed text is returned whatever the event source is.
		 */
		protected Object getTip(Object source) {
			return d_tip;
		}
	}
	
	private static class StatusBarUpdater extends MouseAdapter implements ActionListener {

		private final StatusBarTips d_tips;						// The status bar tip object
		
		public StatusBarUpdater(StatusBarTips tips) {
			d_tips = tips;
		}
		
		public StatusBarTips getTips() {
			return d_tips;
		}

		protected Object getTip(Object source) {
			if (source instanceof AbstractButton) return ((AbstractButton)source).getAction();
			return null;
		}
	
		public void mouseEntered(MouseEvent me) {
			Object source = me.getSource();
			Object tip = getTip(source);
			// A null tip or a null long description leaves the current status message untouched.
			if (tip instanceof Action) tip = ((Action)tip).getValue(Action.LONG_DESCRIPTION);
			if (tip != null) d_tips.setTip(tip.toString());
		}
		
		/**
		 * Both leaving the component and performing its action clear the pane with an empty
		 * string.
		 */
		public void mouseExited(MouseEvent me)  { d_tips.setTip(""); }
		public void actionPerformed(ActionEvent ae)  { d_tips.setTip(""); }
	}
	
}// End of StatusBarTips Class
