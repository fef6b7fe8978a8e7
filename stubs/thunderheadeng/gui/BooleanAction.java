// Vendor library class thunderheadeng.gui.BooleanAction, moved here from the 2012 copy in legacy_2012_1.
package thunderheadeng.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public class BooleanAction extends guiAction implements PropertyChangeListener {
    public BooleanAction(String name, boolean selected) {
        super(name);
        setSelected(selected);
        addPropertyChangeListener(this);
    }

    public BooleanAction(String name, boolean selected, Icon icon) {
        super(name, icon);
        setSelected(selected);
        addPropertyChangeListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof AbstractButton) {
            setSelected(((AbstractButton) e.getSource()).isSelected());
        } else {
            // sources other than buttons simply toggle the state
            setSelected(!isSelected());
        }
    }

    public boolean isSelected() {
        return ((Boolean) this.getValue(SELECTED_KEY)).booleanValue();
    }

    public void setSelected(boolean selected) {
        this.putValue(SELECTED_KEY, selected);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(SELECTED_KEY)) {
            stateChanged();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getID() == ItemEvent.ITEM_STATE_CHANGED) {
            setSelected((e.getStateChange() == ItemEvent.SELECTED));
        }
    }

    protected void stateChanged() {
    }

}
