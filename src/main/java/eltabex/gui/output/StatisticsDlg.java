/*
 * Manages the statistics held by a StatisticMgr through the base manager dialog, using a
 * statistics editor panel and New, Rename and Delete actions. init must be called after
 * construction: it stores the manager, binds the rename action to it, hands the editor, actions
 * and initial selection to the base class and sets which actions are enabled. Each selection
 * change re-runs that enabling, and New adds a statistic through an undoable task before
 * refreshing the list and selecting it.
 */
package eltabex.gui.output;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.output.IMeasurementStat;
import eltabex.domain.output.StatisticMgr;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.RenameAction;

import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiAction;

public class StatisticsDlg extends ManagerDlg<IMeasurementStat, StatisticMgr> {

    private final PyroMod d_model = EltaBex.getApp().getMediator();

    /**
     * Positions matter: init casts index 1 to RenameAction, and updateActions enables indexes 0, 1
     * and 2 by this order.
     */
    private final Action[] d_actions = { new NewAction(),
                        new RenameAction( this, Intl.intl( "statistic" ) ),
                        new DeleteAction() };

    private final IEditor<IMeasurementStat> d_editor = new StatisticsPanel( d_model );

    private StatisticMgr d_mgr;

    public StatisticsDlg( JFrame parent ) {
        super( parent, Intl.intl( "Edit Statistics" ), true );
    }

    public void init( final StatisticMgr mgr, IMeasurementStat msts ) {

        d_mgr = mgr;

        // 1 is the rename action
        ( ( RenameAction )d_actions[1] ).init( d_mgr );

        super.init( d_mgr, d_editor, d_actions, msts );
        updateActions();
    }

    private void updateActions() {
        d_actions[0].setEnabled( d_mgr != null );
        // Rename and Delete need a selected item; a selected index of -1 means none.
        d_actions[1].setEnabled( d_mgr != null && getList().getSelectedIx() > -1 );
        d_actions[2].setEnabled( d_mgr != null && getList().getSelectedIx() > -1 );
    }

    @Override
    public void valueChanged( ListSelectionEvent e ) {
        super.valueChanged( e );
        updateActions();
    }

    // Mutators

    private class NewAction extends guiAction {

        public NewAction() {
            super( Intl.intl( "New..." ) );
        }

        @Override
        public void actionPerformed( ActionEvent e ) {

            // The new-statistic dialog only opens when preSave returns true.
            if( !preSave() ) return;

            NewStatDlg dlg = new NewStatDlg( StatisticsDlg.this, d_model );
            int status = dlg.doModal();
            if( status == OK ) {
                IMeasurementStat newStat = dlg.createStat();
                AddTask task = new AddTask<>( d_mgr, newStat );
                // Runs through the task manager so the addition can be undone; the list is then
                // refreshed from the manager so the new statistic is in it before being selected.
                d_model.getTaskManager().exec( task, Intl.intl( "New Statistic" ) );
                getList().updateModelView( d_mgr );
                getList().select(newStat);
                updateActions();
            }
        }
    }
}
