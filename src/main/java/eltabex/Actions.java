package eltabex;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import eltabex.domain.INamed;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.tasks.SetNameTask;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.util.TaskManager;

/**
 * The menu actions of the main window. Each model edit runs through the model's task manager.
 */
public class Actions {
	/** An action that finds its state when its menu opens. */
	private abstract static class AAppAction extends AbstractAction {
		protected final EltaBex d_app;

		AAppAction(EltaBex app, String name) {
			super(name);
			d_app = app;
		}

		void update() {
		}
	}

	/** @return a listener that updates the state of the menu's actions when it opens. */
	static MenuListener updateOnOpen(JMenu menu) {
		return new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				for (int i = 0; i < menu.getItemCount(); i++) {
					JMenuItem item = menu.getItem(i);
					if (item != null && item.getAction() instanceof AAppAction)
						((AAppAction) item.getAction()).update();
				}
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		};
	}

	static Action exit(EltaBex app) {
		return new AAppAction(app, Intl.intl("Exit")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				d_app.getActiveFrame().dispose();
				System.exit(0);
			}
		};
	}

	static Action undo(EltaBex app) {
		return new AAppAction(app, Intl.intl("Undo")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				d_app.getMediator().getTaskManager().undo();
			}

			@Override
			void update() {
				TaskManager tm = d_app.getMediator().getTaskManager();
				setEnabled(tm.canUndo());
				putValue(NAME, tm.canUndo() && tm.getUndoDesc() != null
						? String.format(Intl.intl("Undo %s"), tm.getUndoDesc()) : Intl.intl("Undo"));
			}
		};
	}

	static Action redo(EltaBex app) {
		return new AAppAction(app, Intl.intl("Redo")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				d_app.getMediator().getTaskManager().redo();
			}

			@Override
			void update() {
				TaskManager tm = d_app.getMediator().getTaskManager();
				setEnabled(tm.canRedo());
				putValue(NAME, tm.canRedo() && tm.getRedoDesc() != null
						? String.format(Intl.intl("Redo %s"), tm.getRedoDesc()) : Intl.intl("Redo"));
			}
		};
	}

	/** Renames the one selected named object, asking for the new name. */
	static Action rename(EltaBex app) {
		return new AAppAction(app, Intl.intl("Rename...")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				INamed obj = selectedNamed(d_app.getMediator());
				if (obj == null)
					return;
				String name = JOptionPane.showInputDialog(d_app.getActiveFrame(), Intl.intl("New name:"), obj.getName());
				if (name != null)
					renameObject(d_app.getMediator(), obj, name);
			}

			@Override
			void update() {
				setEnabled(selectedNamed(d_app.getMediator()) != null);
			}
		};
	}

	private static INamed selectedNamed(PyroMod mod) {
		List<Object> sel = mod.getSelectionModel().getSelection();
		return sel.size() == 1 && sel.get(0) instanceof INamed ? (INamed) sel.get(0) : null;
	}

	/**
	 * Renames obj through the task manager, after checking the name; a bad name is reported and changes nothing.
	 * 
	 * @return true if the object was renamed.
	 */
	public static boolean renameObject(PyroMod mod, INamed obj, String name) {
		try {
			name = Util.validateName(mod, obj, name);
		} catch (Exception ex) {
			EltaBex app = EltaBex.getApp();
			JOptionPane.showMessageDialog(app == null ? null : app.getActiveFrame(), ex.getMessage(),
					Intl.intl("Rename"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (name.equals(obj.getName()))
			return false;
		mod.getTaskManager().exec(obj instanceof NamedPyroObject ? ((NamedPyroObject) obj).taskSetName(name)
				: new SetNameTask(obj, name), Intl.intl("Rename"));
		return true;
	}

	static Action units(EltaBex app, UnitSystem units, String name) {
		return new AAppAction(app, name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				d_app.setUnitSystem(units);
			}
		};
	}
}
