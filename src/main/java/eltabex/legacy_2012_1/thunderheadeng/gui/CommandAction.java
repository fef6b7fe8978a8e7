package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * A Command that also implements javax.swing.Action, keeping its own
 * table of values and its own property change support.
 */
public abstract class CommandAction extends Command implements Action {
    /**
     * Hashtable rejects null keys and values, so putValue with null data throws.
     */
    private Hashtable d_values = new Hashtable(7);
    protected boolean d_enabled = true;
    protected SwingPropertyChangeSupport d_changeSupport;

    public CommandAction(String name, String iconLocation) {
	// This must be created before the first putValue, because putValue fires a property change.
	d_changeSupport = new SwingPropertyChangeSupport(this);
	
	putValue(Action.NAME, name);

	Icon icon = null;
	// The icon path is resolved relative to this class. If the resource is missing, the command
	// simply has no icon.
	if(iconLocation != null && !iconLocation.equals("")) {
	    URL url = getClass().getResource(iconLocation);

	    if(url != null) {
		putValue(Action.SMALL_ICON, new ImageIcon(url));
	    }
	}
    }
    
    public String name() {
	// Throws if NAME is null.
	return getValue(Action.NAME).toString();
    }

    public Icon icon() {
	return (Icon)getValue(Action.SMALL_ICON);
    }
    
    public void execute() {
	super.execute();
	// actionPerformed receives a null event here, so implementations must not depend on it.
	actionPerformed(null);
    }

    public boolean isSelected() {
	return false;
    }

    public void updateStatus() {
    }

    public String helpText() {
	Object help = getValue(Action.LONG_DESCRIPTION);
	return help == null ? "" : help.toString();
    }

    /**
     * methods from javax.swing.Action that are implemented here
     */

    public Object getValue(String key) {
	return d_values.get(key);
    }

    public void putValue(String key, Object data) {
	Object old = d_values.get(key);

	d_values.put(key, data);

	// Listeners are not notified when the old and new values are equal and non-null.
	firePropertyChange(key, old, data);
    }

    public void setEnabled(boolean isEnabled) {
	// An event fires only when the value really changes.
	if(d_enabled != isEnabled) {
	    boolean old = d_enabled;
	    d_enabled = isEnabled;
	    
	    firePropertyChange("enabled", 
			       Boolean.valueOf(old), 
			       Boolean.valueOf(isEnabled));
	}
    }

    public boolean isEnabled() {
	return d_enabled;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
	d_changeSupport.addPropertyChangeListener(l);
    }

    /**
     * Removes a propertyChange listener from the list automatically updated
     * @param l the listener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
	d_changeSupport.removePropertyChangeListener(l);
    }

    /**
     * Notifies the Action's listeners that a change property has occured.
     * @param propName the property to relate to the listeners
     * @param old the old value
     * @param newValue new the new value
     */
    protected void firePropertyChange(String propName, Object old, Object newValue) {
	d_changeSupport.firePropertyChange(propName, old, newValue);
    }

    public abstract void actionPerformed(ActionEvent e);
}
