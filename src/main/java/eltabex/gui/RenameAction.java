package eltabex.gui;

import java.awt.event.ActionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.INamed;
import eltabex.domain.tasks.SetNameTask;

import thunderheadeng.gui.guiAction;

/**
 * Renames the object selected in a manager dialog, asking the new name.
 */
public class RenameAction<T extends INamed> extends guiAction {
	private final ManagerDlg<T, ?> d_dlg;
	private final String d_typeName;
	private Composite<?> d_mgr;

	/** @param typeName the kind of object, shown in the dialog's title. */
	public RenameAction(ManagerDlg<T, ?> dlg, String typeName) {
		super(Intl.intl("Rename..."));
		d_dlg = dlg;
		d_typeName = typeName;
	}

	/** @param mgr the list the renamed objects belong to. */
	public void init(Composite<?> mgr) {
		d_mgr = mgr;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void actionPerformed(ActionEvent e) {
		T obj = d_dlg.getList().getSelected();
		if (obj == null || !d_dlg.preSave())
			return;
		NewDlg<T> dlg = new NewDlg<>(d_mgr, obj.getClass(), String.format(Intl.intl("Rename %s"), d_typeName),
				obj.getName(), obj.getName());
		if (dlg.doModal() != NewDlg.OK || dlg.getName().equals(obj.getName()))
			return;
		((PyroMod) d_mgr.getDomain()).getTaskManager().exec(new SetNameTask(obj, dlg.getName()),
				Intl.intl("Rename"));
		((ManagerDlg) d_dlg).getList().updateModelView(d_mgr);
	}
}
