/*
 * Manages the inclines and stairs (Evss objects) in an EvssList, pairing ManagerDlg's list with an
 * EvssEditor for the selected entry and New, Rename and Delete actions. init must run before use:
 * it stores the list, builds the editor from the domain's grid manager, binds the rename action
 * and passes the editor and actions to the base dialog, then sets which actions are enabled.
 * Selection changes and new entries re-run updateActions.
 */
package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.evac.Evss;
import eltabex.domain.evac.EvssList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.NewDlg;
import eltabex.gui.RenameAction;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.guiAction;

public class EvssManagerDlg extends ManagerDlg<Evss, EvssList>  {

    public EvssManagerDlg(JFrame parentFrame)  {
        super(parentFrame, Intl.intl("Incline/Stairs") );
    }

    public void updateActions()  {
        d_actions[0].setEnabled( d_mgr != null );
        // Rename and delete (entries 1 and 2) need a bound list and a selected row; getSelectedIx
        // is -1 when none is selected.
        d_actions[1].setEnabled( d_mgr != null && getList().getSelectedIx() > -1 );
        d_actions[2].setEnabled( d_mgr != null && getList().getSelectedIx() > -1 );
    }

    public void init(EvssList mgr, UnitSystem unitSystem, Evss init)  {
        d_mgr = mgr;

        PyroMod pyroMod = (PyroMod)mgr.getDomain();
        // The editor takes only the unit system and the grid manager, whose grids become its mesh
        // choices.
        EvssEditor ed = new EvssEditor(unitSystem, pyroMod.getGridManager());

        ((RenameAction)d_actions[1]).init(mgr);
        super.init(d_mgr, ed, d_actions, init);

        updateActions();
    }

    // -----------------------------------------
    // Observers' handler
    // -----------------------------------------
    
    @Override
    public void valueChanged(ListSelectionEvent lse)  {
        super.valueChanged(lse);
        updateActions();
    }

    // -------------------------------------------------------------------------
    // Private: Actions
    // -------------------------------------------------------------------------

    private class NewAction extends guiAction  {
        public NewAction()  {
            super( Intl.intl("New") );
        }
        
        @Override
        public void actionPerformed(ActionEvent ae)  {
            // Creation stops if preSave returns false or the naming dialog is not closed with OK.
            if ( preSave() == false )  return;

            NewDlg d = new NewDlg<>(d_mgr, Evss.class, Intl.intl("Incline/Stairs") );
            if ( d.doModal() != OK )  return;

            Evss obj = new Evss(d.getName());
            // The new object is added by an AddTask run through the domain's task manager under
            // New EVSS; the view is then refreshed from the list and the new entry selected before
            // the buttons are updated.
            AddTask task = new AddTask<>(d_mgr, obj);
            ((PyroMod)d_mgr.getDomain()).getTaskManager().exec(task, Intl.intl("New EVSS"));
            
            getList().updateModelView(d_mgr);
            getList().select(obj);
            updateActions();
        }
    }


    // -------------------------------------------------------------------------
    // Private Constants
    // -------------------------------------------------------------------------

    private final Action[] d_actions = new Action[] {
        new NewAction(),
        new RenameAction<>(this, Intl.intl("EVSS") ),
        new DeleteAction()
    };

    // -------------------------------------------------------------------------
    // Private Data
    // -------------------------------------------------------------------------

    private EvssList d_mgr = null;
}
