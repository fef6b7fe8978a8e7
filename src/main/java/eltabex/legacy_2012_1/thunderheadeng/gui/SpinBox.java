/*
 * SpinBox pairs an integer text field with up and down arrow buttons stacked to its right,
 * stepping the value by one. The buttons and the field's Up/Down arrow keys share the same
 * UpAction and DownAction instances. Each step validates with auto-correct first, moves only if
 * the IntVR's checkValue accepts the new value, and then notifies listeners. Action listeners are
 * merged through AWTEventMulticaster. Adding one also binds Enter in the field to a commit action,
 * and removing the last one unbinds it.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.AWTEventMulticaster;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;

import eltabex.legacy_2012_1.thunderheadeng.util.IntVR;

public class SpinBox extends guiPanel {

    private guiIntField d_intField;
    private JButton d_upButton;
    private JButton d_downButton;
    private UpAction d_upAction;
    private DownAction d_downAction;
    /**
     * Head of the AWTEventMulticaster chain; null while no listener is registered, which is why
     * every fire site checks it first.
     */
    private ActionListener d_actionListener;

    private void init(int initValue, IntVR valueRange) {
        d_upAction = new UpAction();
        d_downAction = new DownAction();

        d_intField = new guiIntField(initValue, valueRange);

        d_upButton = new JButton(d_upAction);
        // Buttons take no focus, so clicking them leaves keyboard focus in the field, where the
        // Up/Down bindings in its focused input map are live.
        d_upButton.setFocusable(false);
        d_downButton = new JButton(d_downAction);
        d_downButton.setFocusable(false);

        d_intField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0), "up");
        d_intField.getActionMap().put("up", d_upAction);
        d_intField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0), "down");
        d_intField.getActionMap().put("down", d_downAction);

        // Layout the components in a GridBag as follows (relx & rely):
        //
        //   0,0 | 1,0
        //   -------
        //   0,1 | 1,1

        setLayout(new GridBagLayout());
        // The field spans both rows (gridheight 2) and takes all extra width. The buttons in
        // column 1 have weightx 0 and keep their preferred width, while weighty 1 splits the
        // height between them.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 2;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        add(d_intField, constraints);
        
        // Zero margins keep the icon-only buttons narrow.
        d_upButton.setMargin(new Insets(0,0,0,0));
        d_downButton.setMargin(new Insets(0,0,0,0));
        constraints.gridx = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 1.0;
        add(d_upButton, constraints);
        constraints.gridy = 1;
        add(d_downButton, constraints);
    }

    public SpinBox() {
        init(0, IntVR.unbounded());
    }

    public SpinBox(int initValue, int minValue, int maxValue) {
        init(initValue, IntVR.between(minValue, maxValue, true, true));
    }

    public SpinBox(int initValue, int columns, IntVR valueRange) {
        init(initValue, valueRange);
        // Columns can only be set after init, because init creates the field.
        d_intField.setColumns(columns);
    }

    public SpinBox(int initValue, int minValue, int maxValue, int columns) {
        this(initValue, columns, IntVR.between(minValue, maxValue, true, true));
    }

    public void setValue(int v) {
        int oldValue = getValue();
        int newValue = v;
        if (newValue != oldValue) // only touch the field when the value actually changes
            d_intField.setValue(newValue);
    }

    /**
     * Unboxes the field's Integer, so a null value from the field would throw NullPointerException
     * here.
     */
    public int getValue() {
        return d_intField.getValue().intValue();
    }

    public void setAutoValidate(boolean autoValidate) {
        d_intField.setAutoValidate(autoValidate);
    }

    public void setValueRange(IntVR valueRange) {
        d_intField.setValueRange(valueRange);
    }

    /**
     * Returns false as soon as the field rejects its data. With autoCorrect, it also replaces the
     * value whenever clampValue returns a different integer; the cast assumes clampValue returns
     * an Integer.
     */
    public boolean validateData(boolean showErrors, boolean autoCorrect) {
        if (!d_intField.validateData(showErrors, autoCorrect)) {
            return false;
        }
        if (autoCorrect) {
            int oldValue = getValue();
            int newValue = ((Integer)(d_intField.getValueRange().clampValue(oldValue))).intValue();
            if (newValue != oldValue) {
                // value was clamped into range
                setValue(newValue);
                // Marks the SpinBox itself through the inherited flag; the Enter commit handler
                // reads the field's own isModified instead.
                setModified(true);
            }
        }
        return true;
    }

    public void addActionListener(ActionListener listener) {
        d_actionListener = AWTEventMulticaster.add(d_actionListener, listener);
        // Each call re-puts the same key and action name with a new anonymous action, so there is
        // only ever one Enter binding however many listeners are added.
        d_intField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), "commit");
        d_intField.getActionMap().put("commit", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                validateData(true, true);
                // Fires only if the field reports a change, then clears the field's flag, so
                // pressing Enter again without editing fires nothing.
                if (d_intField.isModified() && d_actionListener != null) {
                    d_actionListener.actionPerformed(new ActionEvent(SpinBox.this, ActionEvent.ACTION_PERFORMED, null));
                    d_intField.setModified(false);
                }               
            }
        });
    }   
    
    public void removeActionListener(ActionListener listener) {
        d_actionListener = AWTEventMulticaster.remove(d_actionListener, listener);
        // After the last listener is removed, the chain is null and getListeners returns an empty
        // array, so the Enter binding and the commit action are dropped.
        if (AWTEventMulticaster.getListeners(d_actionListener, ActionListener.class).length == 0) {
            d_intField.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
            d_intField.getActionMap().remove("commit");
        }
    }

    private class DownAction extends AbstractAction {
        
        public DownAction() {
            super("", guiUtil.loadTeciIcon("SpinDown.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            // Validation runs first so the step starts from the corrected value. For example, 5
            // gives 4, and if checkValue rejects 4, nothing changes and no event fires. Unlike
            // commit, this fires without looking at the modified flag.
            validateData(true, true);
            int newValue = SpinBox.this.getValue() - 1;
            if (d_intField.getValueRange().checkValue(newValue)) {
                setValue(newValue);
                if (d_actionListener != null)
                    d_actionListener.actionPerformed(new ActionEvent(SpinBox.this, ActionEvent.ACTION_PERFORMED, null));
            }
        }
    }

    private class UpAction extends AbstractAction {
        
        public UpAction() {
            super("", guiUtil.loadTeciIcon("SpinUp.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            validateData(true, true);
            // Mirrors DownAction: 9 gives 10, applied and announced only if checkValue accepts it.
            int newValue = SpinBox.this.getValue() + 1;
            if (d_intField.getValueRange().checkValue(newValue)) {
                setValue(newValue);
                if (d_actionListener != null)
                    d_actionListener.actionPerformed(new ActionEvent(SpinBox.this, ActionEvent.ACTION_PERFORMED, null));
            }
        }
    }
}
