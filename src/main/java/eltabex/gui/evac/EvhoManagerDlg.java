/*
 * Lets the user list, create, rename and delete evac holes (Evho objects) held in an EvhoList,
 * with an EvhoEditor showing the selected entry. After construction, init must be called with the
 * list: it stores it, builds the editor from the list's PyroMod domain, binds the rename action to
 * the list and hands the editor and actions to ManagerDlg. Every selection change and every
 * creation re-runs updateActions, so the buttons track whether a list is bound and whether a row
 * is selected.
 */
package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.evac.Evho;
import eltabex.domain.evac.EvhoList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.NewDlg;
import eltabex.gui.RenameAction;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.guiAction;

public class EvhoManagerDlg extends ManagerDlg<Evho, EvhoList>  {

    public EvhoManagerDlg(JFrame parentFrame)  {
        super(parentFrame, Intl.intl("Evac Holes") );
    }

    public void updateActions()  {
        d_actions[0].setEnabled( d_mgr != null );  // new
        // getSelectedIx returns -1 when no row is selected, so rename and delete stay disabled
        // until a row is picked; both also need init to have bound a list.
        d_actions[1].setEnabled( d_mgr != null && getList().getSelectedIx() > -1 );  // rename
        d_actions[2].setEnabled( d_mgr != null && getList().getSelectedIx() > -1 );  // delete
    }

    public void init(EvhoList mgr, UnitSystem unitSystem, Evho init)  {
        // Set first because updateActions and NewAction both read d_mgr.
        d_mgr = mgr;

        PyroMod m = (PyroMod)mgr.getDomain();
        EvhoEditor ed = new EvhoEditor(unitSystem, m.getPersList(), m.getGridManager(), m.getEvacList());

        ((RenameAction)d_actions[1]).init(mgr);
        // The rename action is bound to the list before the actions array is handed to the base
        // dialog, which receives the same three actions.
        super.init(d_mgr, ed, d_actions, init);

        // Sets the initial button state for the entry chosen by init.
        updateActions();
    }

    // -----------------------------------------
    // Observers' handler
    // -----------------------------------------

    @Override
    public void valueChanged(ListSelectionEvent lse)  {
        super.valueChanged(lse);
        // Runs after the base class has handled the new selection, so the buttons match it.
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
            // A false preSave aborts before any dialog opens; only an OK from the naming dialog
            // goes on to create the object.
            if ( preSave() == false )  return;

            NewDlg d = new NewDlg<>(d_mgr, Evho.class, Intl.intl("Evac Hole") );
            if ( d.doModal() != OK )  return;

            Evho obs = new Evho(d.getName());            
            // The addition runs as an AddTask through the domain's task manager rather than by
            // changing the list directly; the view is then refreshed, the new entry selected and
            // the buttons updated to match.
            AddTask task = new AddTask<>(d_mgr, obs);
            ((PyroMod)d_mgr.getDomain()).getTaskManager().exec(task, Intl.intl("New EVHO"));
                        
            getList().updateModelView(d_mgr);
            getList().select(obs);
            updateActions();
        }
    }


    // -------------------------------------------------------------------------
    // Private Constants
    // -------------------------------------------------------------------------

    private final Action[] d_actions = new Action[] {
        new NewAction(), 
        new RenameAction<>(this, Intl.intl("EVHO") ),
        new DeleteAction()
    };

    // -------------------------------------------------------------------------
    // Private Data
    // -------------------------------------------------------------------------
    private EvhoList d_mgr = null;
}
