/*
 * Manages the model's evacuation doors in a ManagerDlg, with New, Rename and Delete actions and a
 * DoorEditor for the selected door. init must run before use: it stores the DoorList, binds the
 * rename action to it and builds the editor from the model's grid manager. updateActions keeps the
 * actions' enabled state in step with the list after init, after each selection change and after
 * each new door.
 */
package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.evac.Door;
import eltabex.domain.evac.DoorList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.NewDlg;
import eltabex.gui.RenameAction;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.guiAction;

/**
 * Dialog for adding, removing and editing evacuation doors (DOOR).
 */
public class DoorManagerDlg extends ManagerDlg<Door, DoorList> {
	/**
	 * updateActions refers to these by index: 0 New, 1 Rename, 2 Delete.
	 */
	private final Action[] d_actions = { new NewAction(), new RenameAction<Door>(this, Intl.intl("DOOR")),
			new DeleteAction() };
	private DoorList d_mgr;

	public DoorManagerDlg(JFrame owner) {
		super(owner, Intl.intl("Edit Doors"));
	}

	public void updateActions() {
		d_actions[0].setEnabled(d_mgr != null);
		// Rename and Delete need a selected row; getSelectedIx returns -1 when nothing is
		// selected.
		d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
		d_actions[2].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
	}

	@SuppressWarnings("unchecked")
	public void init(DoorList mgr, UnitSystem units, Door sel) {
		d_mgr = mgr;
		((RenameAction<Door>) d_actions[1]).init(mgr);
		// The owning PyroMod is reached through the list's domain to build the editor.
		super.init(mgr, new DoorEditor(units, ((PyroMod) mgr.getDomain()).getGridManager()), d_actions, sel);
		updateActions();
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		updateActions();
	}

	private class NewAction extends guiAction {
		public NewAction() {
			super(Intl.intl("New..."));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (!preSave())
				return;
			NewDlg<Door> dlg = new NewDlg<>(d_mgr, Door.class, Intl.intl("Door"));
			if (dlg.doModal() != OK)
				return;
			Door door = new Door(dlg.getName());
			((PyroMod) d_mgr.getDomain()).getTaskManager().exec(new AddTask<Door>(d_mgr, door),
					Intl.intl("New DOOR"));
			// The view is refreshed before selecting the door, so the new row exists when select
			// runs.
			getList().updateModelView(d_mgr);
			getList().select(door);
			updateActions();
		}
	}
}
