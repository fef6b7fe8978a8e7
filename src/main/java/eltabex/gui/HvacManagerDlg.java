/*
 * A manager dialog for the model's HVAC components. The action array holds five creation actions,
 * then rename at index 5 and delete at index 6. init and updateActions reach them by those
 * indexes, so the array's order must stay. The creation actions are enabled once a list is set,
 * while rename and delete need a selected row.
 */
package eltabex.gui;

import java.awt.event.ActionEvent;
import java.util.function.Function;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.event.ListSelectionEvent;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.hvac.HvacAircoil;
import eltabex.domain.hvac.HvacComponent;
import eltabex.domain.hvac.HvacDuct;
import eltabex.domain.hvac.HvacFan;
import eltabex.domain.hvac.HvacFilter;
import eltabex.domain.hvac.HvacList;
import eltabex.domain.hvac.HvacNode;
import eltabex.domain.tasks.AddTask;

import thunderheadeng.gui.guiAction;

/**
 * The HVAC dialog: the model's ducts, nodes, fans, filters and aircoils, with the editor of the selected one
 * ({@link HvacEditor}; a node's duct losses are edited there).
 */
public class HvacManagerDlg extends ManagerDlg<HvacComponent, HvacList> {
	private final Action[] d_actions = { new NewAction(Intl.intl("New Duct..."), Intl.intl("Duct"), HvacDuct.class,
			HvacDuct::new),
			new NewAction(Intl.intl("New Node..."), Intl.intl("Node"), HvacNode.class, HvacNode::new),
			new NewAction(Intl.intl("New Fan..."), Intl.intl("Fan"), HvacFan.class, HvacFan::new),
			new NewAction(Intl.intl("New Filter..."), Intl.intl("Filter"), HvacFilter.class, HvacFilter::new),
			new NewAction(Intl.intl("New Aircoil..."), Intl.intl("Aircoil"), HvacAircoil.class, HvacAircoil::new),
			new RenameAction<HvacComponent>(this, Intl.intl("HVAC Component")), new DeleteAction() };
	private HvacList d_mgr;

	public HvacManagerDlg(JFrame owner) {
		super(owner, Intl.intl("Edit HVAC"));
	}

	/** Opens the HVAC dialog on the model's HVAC components, showing sel (may be null). */
	public static void edit(PyroMod mod, JFrame owner, HvacComponent sel) {
		HvacManagerDlg dlg = new HvacManagerDlg(owner);
		dlg.init(mod.getHvacList(), sel);
		dlg.doModal();
	}

	@SuppressWarnings("unchecked")
	public void init(HvacList mgr, HvacComponent sel) {
		d_mgr = mgr;
		((RenameAction<HvacComponent>) d_actions[5]).init(mgr);
		// The rename action is bound to the list before super.init receives the actions.
		super.init(mgr, new HvacEditor((PyroMod) mgr.getDomain(), EltaBex.getApp().getUnitSystem()), d_actions, sel);
		updateActions();
	}

	private void updateActions() {
		// getSelectedIx returns -1 when no row is selected.
		boolean sel = d_mgr != null && getList().getSelectedIx() > -1;
		for (int i = 0; i < 5; i++)
			d_actions[i].setEnabled(d_mgr != null);
		d_actions[5].setEnabled(sel);
		d_actions[6].setEnabled(sel);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		updateActions();
	}

	/** Adds a component of one kind, with the name asked. */
	private class NewAction extends guiAction {
		private final String d_typeName;
		private final Class<? extends HvacComponent> d_type;
		private final Function<String, ? extends HvacComponent> d_factory;

		NewAction(String label, String typeName, Class<? extends HvacComponent> type,
				Function<String, ? extends HvacComponent> factory) {
			super(label);
			d_typeName = typeName;
			d_type = type;
			d_factory = factory;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// If preSave returns false, nothing is created.
			if (!preSave())
				return;
			NewDlg<?> dlg = new NewDlg<>(d_mgr, d_type, d_typeName);
			if (dlg.doModal() != OK)
				return;
			// The factory gets the name NewDlg accepted: trimmed, not empty, and not already used
			// by a component of this class.
			HvacComponent obj = d_factory.apply(dlg.getName());
			((PyroMod) d_mgr.getDomain()).getTaskManager().exec(new AddTask<HvacComponent>(d_mgr, obj),
					String.format(Intl.intl("New %s"), d_typeName));
			// The list is refreshed before select, so the new component is already in it.
			getList().updateModelView(d_mgr);
			getList().select(obj);
			updateActions();
		}
	}
}
