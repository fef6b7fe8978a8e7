/*
 * Manager dialog for a model's corridors that pairs a CorrEditor with new, rename and delete
 * actions and leaves the list and editing flow to ManagerDlg. init binds the dialog to a CorrList,
 * and until it runs updateActions keeps all three actions disabled. Selection changes and newly
 * created corridors both refresh which actions are enabled.
 */
package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.GridList;
import eltabex.domain.evac.Corr;
import eltabex.domain.evac.CorrList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.NewDlg;
import eltabex.gui.RenameAction;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiAction;

/**
 * Dialog for adding, removing and editing Corridor (Corr) entities.
 */
public class CorrManagerDlg extends ManagerDlg<Corr, CorrList> {


    // Non-components
    private final Action[]    d_actions;
    /**
     * One editor is built in the constructor and reused by every init call.
     */
    private final IEditor     d_editor;

    // Non-component state
    private CorrList d_mgr;

    
    public CorrManagerDlg(JFrame owner, UnitSystem specUnits, 
                          GridList grids) 
    {
        super(owner, Intl.intl("Edit Corridors"));

        d_editor = new CorrEditor(specUnits, grids);
        d_actions = new Action[] {
            new NewAction(),
            new RenameAction<Corr>(this, Intl.intl("CORR")),
            new DeleteAction()
        };
        // There is no manager until init, so the updateActions call below disables all three
        // actions.
        d_mgr = null;

        updateActions();
    }


    /**
     * Update the state of the actions based on the current selection.
     */
    public void updateActions() {
        // Index 0 is New and needs only a manager. Indices 1 and 2, rename and delete, also need a
        // selected row (getSelectedIx above -1).
        d_actions[0].setEnabled(d_mgr != null);
        d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
        d_actions[2].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
    }


    /**
     * Update the context-sensitive actions after the selection on the list
     * has changed. (Overridden from ManagerDlg)
     */
    public void valueChanged(ListSelectionEvent ev) {
        super.valueChanged(ev);

        updateActions();
    }


    /**
     * Initialize the dialog with the specified Corr manager and select the
     * specified Corr. 
     */
    public void init(CorrList mgr, Corr corr) {
        d_mgr = mgr;
        ((RenameAction)d_actions[1]).init(d_mgr);
    
        // The rename action is bound to the manager first; then the base class receives the
        // manager, editor, actions and the corridor to select.
        super.init(d_mgr, d_editor, d_actions, corr);
        updateActions();
    }


    private class NewAction extends guiAction {

        public NewAction() {
            super(Intl.intl("New..."));
        }

        public void actionPerformed(ActionEvent ev) {
            // If preSave reports false, nothing is created.
            if (!preSave()) {
                return;
            }

            NewDlg dlg = new NewDlg<Corr>(d_mgr, Corr.class, Intl.intl("Corridor"));
            if (dlg.doModal() != OK) {
                return;
            }

            // The new corridor is added through an AddTask run by the model's task manager. The
            // list is then refreshed from the manager and the new entry selected.
            Corr corr = new Corr(dlg.getName());
            AddTask<Corr> task = new AddTask<Corr>(d_mgr, corr);
            PyroMod mod = (PyroMod) d_mgr.getDomain();
            mod.getTaskManager().exec(task, Intl.intl("New CORR"));

            getList().updateModelView(d_mgr);
            getList().select(corr);
            updateActions();
        }
    }
}
