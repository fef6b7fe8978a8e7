/*
 * Base text field that selects all its text when it gains focus by keyboard, offers a
 * cut/copy/paste/delete/select-all popup menu, and can validate its content on each permanent
 * focus loss. The constructor adds a focus listener and a mouse listener that share the
 * d_selectAll flag: a mouse press clears it so a click places the caret, and a permanent focus
 * loss sets it again. validateData() delegates to a two-argument overload left to concrete
 * subclasses. The protected helpers show a warning dialog and request focus again later on the
 * event thread.
 */
package eltabex.legacy_2012_1.thunderheadeng.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;

import eltabex.Intl;

public abstract class guiField extends JTextField implements Modifiable, Validateable{

    private static final String CUT = DefaultEditorKit.cutAction;
    private static final String COPY = DefaultEditorKit.copyAction;
    private static final String PASTE = DefaultEditorKit.pasteAction;
    private static final String DELETE_SELECTION = "delete-selection";
    private static final String SELECT_ALL = DefaultEditorKit.selectAllAction;

    /**
     * True while a focus gain should select all text; a mouse press clears it and a permanent
     * focus loss restores it.
     */
    private boolean d_selectAll;
    /**
     * When true, each permanent focus loss calls validateData(); it stays false until
     * setAutoValidate(true) is called.
     */
    private boolean d_validate = false;
    /**
     * Built together with the popup menu and keyed by the action-name constants above, so each
     * action's enabled state can be reset before the menu is shown.
     */
    private Map<Object, Action> d_rightClickMenuActions;
    private JPopupMenu d_rightClickMenu;

    public guiField(){
        super();
        d_selectAll = true;

        // Prevent field from resizing
        Dimension size = getPreferredSize();
        // Only the preferred width is fixed, at 90 pixels; the height keeps the default preferred
        // height, so layouts that honor preferred sizes don't widen the field to fit its text.
        int fix_width = 90;
        setPreferredSize(new Dimension(fix_width, size.height));

        setHorizontalAlignment(JTextField.LEFT);
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent fe) {
                // The selection is deferred to the event queue so it runs after the focus change
                // and any caret placement from the same click have finished, which would otherwise
                // undo it.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (d_selectAll) selectAll();
                    }
                });
            }

            public void focusLost(FocusEvent fe) {
                // Temporary losses, such as when a popup menu or another window briefly takes
                // focus, leave the flag as it is and skip validation.
                if (fe.isTemporary()) return;

                d_selectAll = true;
                if (d_validate) validateData();
            }
        });

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                // Clearing the flag here lets a click into the field place the caret instead of
                // selecting everything, as long as the press is handled before the deferred
                // selectAll runs.
                d_selectAll = false;
                // Press and release are both checked because platforms differ on which one is the
                // popup trigger.
                maybeShowPopup(me);
            }

            public void mouseReleased(MouseEvent me){
                maybeShowPopup(me);
            }

            private void maybeShowPopup(MouseEvent me){
                Component comp = me.getComponent();
                // A disabled field shows no menu.
                if (comp.isEnabled()){
                    if (me.isPopupTrigger()){
                        JPopupMenu right_click_menu = guiField.this.getRightClickMenu();
                        right_click_menu.setLocation(me.getPoint());
                        right_click_menu.show(comp, me.getX(), me.getY());
                    }
                }
            }
        });
    }

    /**
     * Builds the menu and its five actions on first use only; on every call it then recomputes
     * which actions are enabled from the current selection and editability, and returns the same
     * menu.
     */
    private JPopupMenu getRightClickMenu(){
        if (d_rightClickMenu == null){
            d_rightClickMenu = new JPopupMenu();
            d_rightClickMenuActions = new HashMap<Object,Action>();

            Action cutAction = new DefaultEditorKit.CutAction();
            cutAction.putValue(Action.NAME, Intl.intl("Cut"));
            Action copyAction = new DefaultEditorKit.CopyAction();
            copyAction.putValue(Action.NAME, Intl.intl("Copy"));
            Action pasteAction = new DefaultEditorKit.PasteAction();
            pasteAction.putValue(Action.NAME, Intl.intl("Paste"));
            // Replacing the selection with an empty string removes the selected text without
            // touching the clipboard.
            AbstractAction deleteAction = new AbstractAction(Intl.intl("Delete")){
                public void actionPerformed(ActionEvent e){
                    guiField.this.replaceSelection("");
                }
            };
            AbstractAction selectAllAction = new AbstractAction(Intl.intl("Select All")){
                public void actionPerformed(ActionEvent e){
                    guiField.this.selectAll();
                }
            };

            d_rightClickMenuActions.put(CUT, cutAction);
            d_rightClickMenuActions.put(COPY, copyAction);
            d_rightClickMenuActions.put(PASTE, pasteAction);
            d_rightClickMenuActions.put(DELETE_SELECTION, deleteAction);
            d_rightClickMenuActions.put(SELECT_ALL, selectAllAction);

            d_rightClickMenu.add(cutAction);
            d_rightClickMenu.add(copyAction);
            d_rightClickMenu.add(pasteAction);
            d_rightClickMenu.add(deleteAction);
            d_rightClickMenu.addSeparator();
            d_rightClickMenu.add(selectAllAction);
        }

        // Enable/disable right-click menu options as appropriate
        String sel = getSelectedText();
        boolean editable = this.isEnabled() && this.isEditable();

        d_rightClickMenuActions.get(CUT).setEnabled(sel != null && editable);
        d_rightClickMenuActions.get(COPY).setEnabled(sel != null);
        d_rightClickMenuActions.get(PASTE).setEnabled(editable);
        d_rightClickMenuActions.get(DELETE_SELECTION).setEnabled(sel != null && editable);
        // Select All is enabled only when there is text and not all of it is selected; for text
        // "abc" with "abc" selected, 3 < 3 fails and it is disabled, while with "ab" selected it
        // is enabled.
        d_rightClickMenuActions.get(SELECT_ALL).setEnabled(!getText().isEmpty() &&
                                                           (sel == null || sel.length() < getText().length()));

        return d_rightClickMenu;
    }

    public boolean validateData(){
        // Passes true for both arguments; auto-validation on focus loss comes through here.
        return validateData(true, true);
    }

    public void setAutoValidate(boolean autovalidate) {
        d_validate = autovalidate;
    }

    protected boolean shouldValidate() {
        return isEnabled();
    }


    protected void showMessageBox(String msg){
        showMessageBox(msg, false);
    }

    /**
     * With remove_listener_hack true, every focus listener, including the one added in the
     * constructor, is detached while the modal warning is open, so focus events caused by the
     * dialog reach none of them; the same listeners are re-added after the dialog returns. The
     * dialog's parent is the nearest enclosing Window, or null if there is none.
     */
    protected void showMessageBox(String msg, boolean remove_listener_hack){
        FocusListener[] listeners = null;
        if (remove_listener_hack){
            // Remove focus listeners as a temporary hack
            listeners = this.getFocusListeners();
            for (FocusListener listener : listeners){
                this.removeFocusListener(listener);
            }
        }

        JOptionPane.showMessageDialog((Window)SwingUtilities.getAncestorOfClass(Window.class, this),
                                      msg, Intl.intl("Invalid Entry"),
                                      JOptionPane.WARNING_MESSAGE);

        if (remove_listener_hack){
            // Re-add focus listeners that we removed
            for (FocusListener listener : listeners){
                this.addFocusListener(listener);
            }
        }
    }

    /**
     * Defers requestFocus to a later pass of the event dispatch thread, so it runs after the event
     * being processed, such as a focus change in progress, has finished.
     */
    protected void requestFocusHack(){
        // Request focus later on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable(){
          public void run(){
              requestFocus();
          }
         });
    }

}
