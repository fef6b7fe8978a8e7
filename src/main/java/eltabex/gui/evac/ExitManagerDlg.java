/*
 * Manages the list of Exits by handing an ExitEditor and three actions (new, rename, delete) to
 * the shared ManagerDlg base. It keeps their enabled state in step with whether a list is loaded
 * and a row is selected. Until init supplies an ExitList, only the editor exists and all three
 * actions are disabled.
 */
package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.GridList;
import eltabex.domain.evac.Exit;
import eltabex.domain.evac.ExitList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.NewDlg;
import eltabex.gui.RenameAction;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiAction;

public class ExitManagerDlg extends ManagerDlg<Exit, ExitList>
{
	/**
	 * Order matters: index 0 is new, 1 is rename and 2 is delete; init and updateActions address
	 * them by index.
	 */
	private final Action[] d_actions;
	private final IEditor d_editor;
	private ExitList d_mgr;

	public ExitManagerDlg(JFrame parent, UnitSystem units, GridList grids)
	{
		super(parent, Intl.intl("Edit Exits"));
		d_editor = new ExitEditor(units, grids);
		d_actions = new Action[] {
				new NewAction(),
				new RenameAction<>(this, Intl.intl("EXIT")),
				new ManagerDlg.DeleteAction()
		};
		d_mgr = null;
		updateActions();
	}

	/**
	 * New needs only a loaded list; rename and delete also need a selected row (index above -1).
	 */
	public void updateActions() {
		d_actions[0].setEnabled(d_mgr != null);
		d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
		d_actions[2].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		updateActions();
	}

	public void init(ExitList mgr, Exit current) {
		d_mgr = mgr;
		((RenameAction) (d_actions[1])).init(d_mgr);
		super.init(d_mgr, d_editor, d_actions, current);
		updateActions();
	}

	/** Add a new Exit. */
	private class NewAction extends guiAction {
		public NewAction() {super(Intl.intl("New..."));}
		@Override
		public void actionPerformed(ActionEvent e) {
			// Stops if preSave returns false, before the name dialog is shown.
			if (!preSave())
				return;

			NewDlg<?> dlg = new NewDlg<>(d_mgr, Exit.class, Intl.intl("Exit"));
			if (dlg.doModal() != OK)
				return;

			Exit a = new Exit(dlg.getName());
			// The Exit is added through the domain's task manager; afterwards the list view is
			// refreshed and the new Exit selected.
			AddTask task = new AddTask<>(d_mgr, a);
			((PyroMod)d_mgr.getDomain()).getTaskManager().exec(task, Intl.intl("New EXIT"));
			getList().updateModelView(d_mgr);
			getList().select(a);
			updateActions();
		}
	}
}
