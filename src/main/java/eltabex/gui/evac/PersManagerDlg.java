package eltabex.gui.evac;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.evac.Pers;
import eltabex.domain.evac.PersList;
import eltabex.domain.tasks.AddTask;
import eltabex.gui.ManagerDlg;
import eltabex.gui.RenameAction;

import thunderheadeng.gui.guiAction;

/**
 * Dialog for adding, removing and editing person types (PERS); a new person type starts from one of the types
 * FDS+Evac predefines. The statistical distributions are edited in {@link EvacStatDistribDlg}.
 */
public class PersManagerDlg extends ManagerDlg<Pers, PersList> {
	/** The distributions of a PERS (FDS keyword of the kind), none set on a new person type. */
	private static final String[] DISTS = { "DET_EVAC_DIST", "PRE_EVAC_DIST", "DIAMETER_DIST", "VELOCITY_DIST",
			"TAU_EVAC_DIST" };

	private final Action[] d_actions = { new NewAction(), new RenameAction<Pers>(this, Intl.intl("PERS")),
			new DeleteAction() };
	private PersList d_mgr;

	public PersManagerDlg(JFrame owner) {
		super(owner, Intl.intl("Edit Person Types"));
	}

	public void updateActions() {
		d_actions[0].setEnabled(d_mgr != null);
		d_actions[1].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
		d_actions[2].setEnabled(d_mgr != null && getList().getSelectedIx() > -1);
	}

	@SuppressWarnings("unchecked")
	public void init(PersList mgr, Pers sel) {
		d_mgr = mgr;
		((RenameAction<Pers>) d_actions[1]).init(mgr);
		super.init(mgr, new PersEditor(this), d_actions, sel);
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
			PyroMod mod = (PyroMod) d_mgr.getDomain();
			NewPersDlg dlg = new NewPersDlg(PersManagerDlg.this, d_mgr,
					mod.getNames(Pers.class).generateValidName(Intl.intl("Person")));
			if (dlg.doModal() != OK)
				return;
			Pers pers = (Pers) dlg.getDefaults().clone();
			pers.setName(dlg.getName());
			for (String dist : DISTS)
				if (pers.getProp(dist) == null)
					pers.setProp(dist, -1);
			mod.getTaskManager().exec(new AddTask<Pers>(d_mgr, pers), Intl.intl("New PERS"));
			getList().updateModelView(d_mgr);
			getList().select(pers);
			updateActions();
		}
	}
}
