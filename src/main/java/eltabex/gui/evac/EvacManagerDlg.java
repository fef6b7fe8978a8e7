/*
 * Manages the list of EVAC initial positions in a manager dialog, wiring New, Rename and Delete
 * actions and an EvacEditor into the generic ManagerDlg. init must run before the actions can be
 * used: it stores the list in d_mgr, builds the editor from the domain's PERS list and grid
 * manager, and binds the rename action. updateActions reads d_mgr and the current list selection.
 * It is re-run after init, on every selection change and after a new object is added, so the
 * enabled states follow the dialog state.
 */
package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.evac.Evac;
import eltabex.domain.evac.EvacList;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.NewDlg;
import eltabex.gui.RenameAction;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.guiAction;

@SuppressWarnings("serial")
public class EvacManagerDlg extends ManagerDlg<Evac, EvacList> {
    /**
     * List of actions associated with this dialogues.
     */
    private final Action[] d_actions = {
        new NewAction(),
        new RenameAction<Evac>(this, Intl.intl("EVAC")),
        new DeleteAction() };

    /**
     * Evac list being managed
     */
    private EvacList d_mgr = null;
    //-----------------------------------------------------------------------------
    //    PUBLIC : CTOR
    //-----------------------------------------------------------------------------
    public EvacManagerDlg(JFrame mpar) {
        super(mpar, Intl.intl("Initial Positions"));
    }

    //-----------------------------------------------------------------------------
    //    PUBLIC : INTERFACE : Actions
    //-----------------------------------------------------------------------------
    public void updateActions() {
        // New only needs a managed list; Rename and Delete also need a selected row (a selected
        // index of -1 means none).
        d_actions[0].setEnabled(null != d_mgr);
        d_actions[1].setEnabled(null != d_mgr && -1 < getList().getSelectedIx());
        d_actions[2].setEnabled(null != d_mgr && -1 < getList().getSelectedIx());
    }
    //-----------------------------------------------------------------------------
    //    PUBLIC : INTERFACE : Init
    //-----------------------------------------------------------------------------
    public void init(EvacList mgr, UnitSystem us, Evac sel) {
        d_mgr = mgr;
        // The list's domain is cast to PyroMod; a domain of any other type would throw
        // ClassCastException here.
        PyroMod pm = (PyroMod)d_mgr.getDomain();
        EvacEditor ev = new EvacEditor(us, pm.getPersList(), pm.getGridManager());
        ((RenameAction<Evac>)d_actions[1]).init(d_mgr);
        super.init(d_mgr, ev, d_actions, sel);
        // Sets the initial enabled states now that d_mgr is set; before this, all three actions
        // keep whatever state they were created with.
        updateActions();
    }
    /*
     * (non-Javadoc)
     * 
     * @see
     * eltabex.gui.ManagerDlg#valueChanged(javax.swing.event.ListSelectionEvent
     * )
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        updateActions();
    }

    private class NewAction extends guiAction {
        public NewAction() {
            super(Intl.intl("New"));
        }

        public void actionPerformed(ActionEvent e) {
            // If preSave returns false, creation stops before the name dialog is shown, so nothing
            // is added.
            if (!preSave()) {
                return;
            }
            
            NewDlg<Evac> nd = new NewDlg<Evac>(
                d_mgr, Evac.class, Intl.intl("Initial Position"));
            if (nd.doModal() != OK) {
                return;
            }

            PersList persList = ((PyroMod)d_mgr.getDomain()).getPersList();
            // The new position defaults to the first entry of the flattened PERS list, or to no
            // person (null) when that list is empty.
            Pers pers = persList.flatten().isEmpty() ?
                null : persList.flatten().iterator().next();
            Evac obj = new Evac(nd.getName(), pers);
            // Create the Task
            AddTask task = new AddTask<Evac>(d_mgr, obj);
            // Exec
            ((PyroMod)d_mgr.getDomain()).getTaskManager()
                .exec(task, Intl.intl("New EVAC"));

            // Refreshes the list view from d_mgr before selecting, so the new object is already in
            // the model when select looks for it.
            getList().updateModelView(d_mgr);
            getList().select(obj);
            updateActions();
        }
    }
}
