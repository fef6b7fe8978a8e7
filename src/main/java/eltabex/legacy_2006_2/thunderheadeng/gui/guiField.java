package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Base class for text fields holding data that can be validated.
 */
public abstract class guiField extends JTextField implements Modifiable, Validateable {
    
    /**
     * Used to know if we should select the contents of the text field when focus is gained. Typically, if the user
     * clicks in the field, this should be set to false so his selection is allowed. If the user tabs to it, the
     * contents  should be selected.
     */
    private boolean d_selectAll;
    
    /** If true the field will automatically attempt to validate on focus lost. */
    private boolean d_validate = false;
    
	/**
	 * Sets up the standard formatting properties of the guiField: a preferred width of 90
	 * and left-aligned text.
	 */
	public guiField() {
        // By default the contents are selected when focus arrives, for example by tabbing. A mouse
        // press turns this off until the next permanent focus loss.
        d_selectAll = true;
		Dimension prefSize = getPreferredSize();
		setPreferredSize(new Dimension(90, prefSize.height));
		setHorizontalAlignment(LEFT);
        
        addFocusListener(new FocusAdapter() {
            
            public void focusGained(FocusEvent evt) {
                // Deferred so that the flag is read after pending events, such as the press that
                // gave focus, have been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    
                    public void run() {
                        if (d_selectAll) {
                            selectAll();
                        }
                    }
                });
            }
            
            public void focusLost(FocusEvent evt) {
                // A temporary focus loss neither restores select-all nor triggers validation.
                if (!evt.isTemporary()) {
                    d_selectAll = true;
                    if (d_validate) {
                        // This runs only after setAutoValidate(true).
                        validateData();
                    }
                }
            }
        });

        addMouseListener(new MouseAdapter() {
            
            public void mousePressed(MouseEvent evt) {
                d_selectAll = false;
            }
        });
	}
	
    /**
     * Sets whether or not this field automatically validates its value on focus lost. By default this is false.
     * 
     * @param b whether or not to automatically validate
     */
    public void setAutoValidate(boolean b) {
        d_validate = b;
    }
    
    /**
     * Used to determine if the data should be validated. If this field is not enabled, it returns false. This method may
     * be overriden if this is not the desired behavior.
     * 
     * @return whether or not the data should be validated
     */
    protected boolean shouldValidate() {
        return isEnabled();
    }

    /**
     * Called when validation will fail. The default behavior is to post a dialog with the given text. This may be
     * overriden.
     * 
     * @param msg a message describing the error
     */
    protected void showMessageBox(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Invalid Entry", JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Requests focus for this field later. This is very useful in displaying an error dialog as a result of a focus
     * change as it avoids potential events being generated from within a focus change.
     */
    protected void requestFocusHack() {
        // Deferred so that focus is not requested from inside a focus-change event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                requestFocus();
            }
        });
    }

	/**
	 * Sets the controls for the guiField. Gives the entry box a preferred height of 24.
	 */
	private void setControls() {
		setPreferredSize(new Dimension(this.getPreferredSize().width, 24));
	}

}
