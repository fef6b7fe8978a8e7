package eltabex.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.tasks.Tasks;
import eltabex.util.Util;

import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.util.CompositeTask;

/**
 * A dialog listing the objects of one of the model's lists beside an editor of the selected object, with buttons for
 * the actions the subclass gives (new, rename, delete...). Edits are written to the object (through the editor's
 * commit) when another object is chosen, before an action runs ({@link #preSave()}) and on OK; Cancel drops the
 * edits not written yet.
 */
public class ManagerDlg<T extends INamed, M extends Composite<?>> extends guiDialog
		implements ListSelectionListener {

	/** The list of the managed objects. */
	public class ManagerList extends JList<T> {
		private final DefaultListModel<T> d_model = new DefaultListModel<>();

		ManagerList() {
			setModel(d_model);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setCellRenderer(new DefaultListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
						boolean focus) {
					// Objects are shown by name; any other value is shown through String.valueOf.
					String text = value instanceof INamed ? ((INamed) value).getName() : String.valueOf(value);
					return super.getListCellRendererComponent(list, text, index, sel, focus);
				}
			});
		}

		/** @return the index of the selected object, or -1. */
		public int getSelectedIx() {
			return getSelectedIndex();
		}

		public T getSelected() {
			int ix = getSelectedIndex();
			return ix < 0 ? null : d_model.get(ix);
		}

		/** Shows the objects the list now holds, keeping the selection if the selected object is still there. */
		@SuppressWarnings("unchecked")
		public void updateModelView(M mgr) {
			T sel = getSelected();
			// The sort works on this copy only.
			List<T> objs = new ArrayList<>((List<T>) mgr.flatten());
			if (d_sorted)
				objs.sort(Comparator.comparing(o -> String.valueOf(o.getName()), String.CASE_INSENSITIVE_ORDER));
			// Selection events fired by clearing and refilling the list are ignored by
			// valueChanged.
			d_updating = true;
			try {
				d_model.clear();
				for (T o : objs)
					d_model.addElement(o);
				select(sel);
			} finally {
				d_updating = false;
			}
			// The events during the rebuild were ignored, so if the selection no longer matches
			// the edited object, one event is sent here so the editor follows.
			if (getSelected() != d_current)
				valueChanged(new ListSelectionEvent(this, -1, -1, false));
		}

		/** Selects obj (null or an object not in the list: nothing). */
		public void select(T obj) {
			for (int i = 0; i < d_model.size(); i++)
				if (d_model.get(i) == obj) {
					setSelectedIndex(i);
					ensureIndexIsVisible(i);
					return;
				}
			clearSelection();
		}
	}

	/** Deletes the selected object; references to it are cleared, unless an object cannot do without it. */
	public class DeleteAction extends guiAction {
		public DeleteAction() {
			super(Intl.intl("Delete"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			T sel = d_list.getSelected();
			if (sel == null)
				return;
			IPyroObject obj = (IPyroObject) sel;
			PyroMod mod = (PyroMod) d_mgr.getDomain();
			CompositeTask<PyroMod> task = new CompositeTask<>(mod);
			// A strong dependent blocks the delete. Every other dependent has its reference
			// cleared in the same task, so one undo restores both.
			for (Dependency d : mod.getDependencies(obj).getDependents(obj)) {
				if (d.link == DLink.STRONG) {
					Object user = d.source instanceof IPyroObject ? Util.getName((IPyroObject) d.source) : d.source;
					showMessageBox(String.format(Intl.intl("\"%s\" is used by \"%s\" and cannot be deleted."),
							sel.getName(), user));
					// Nothing has run yet; the tasks gathered so far are dropped.
					return;
				}
				task.addTask(d.source.taskReplaceDep(obj, null));
			}
			if (JOptionPane.showConfirmDialog(ManagerDlg.this,
					String.format(Intl.intl("Delete \"%s\"?"), sel.getName()), Intl.intl("Delete"),
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return;
			// The old index picks the object that takes the deleted one's place, or the new last
			// one.
			int ix = d_list.getSelectedIx();
			task.addTask(Tasks.delete(obj));
			// Cleared so the deleted object's unwritten edits are not committed when the rebuild
			// moves the selection.
			d_editor.getEditorPanel().setModified(false);
			mod.getTaskManager().exec(task, Intl.intl("Delete"));
			d_list.updateModelView(d_mgr);
			if (d_list.getModel().getSize() > 0)
				d_list.setSelectedIndex(Math.min(ix, d_list.getModel().getSize() - 1));
		}
	}

	private final boolean d_sorted;
	private final ManagerList d_list = new ManagerList();
	/** True while the list is rebuilt: its selection events are not the user's. */
	private boolean d_updating;
	private M d_mgr;
	private IEditor<T> d_editor;
	/** The object the editor shows. */
	private T d_current;

	public ManagerDlg(JFrame owner, String title) {
		this(owner, title, false);
	}

	/** @param sorted true to list the objects by name rather than in the model's order. */
	public ManagerDlg(JFrame owner, String title, boolean sorted) {
		super(owner, title, OK | CANCEL);
		d_sorted = sorted;
		d_list.addListSelectionListener(this);
	}

	/**
	 * Shows the objects of mgr, with the editor and a button for each action, and selects sel (the first object if
	 * sel is null).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void init(M mgr, IEditor editor, Action[] actions, T sel) {
		d_mgr = mgr;
		d_editor = editor;
		// With no current object, the first selection event always shows its object.
		d_current = null;

		JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 6));
		for (Action a : actions)
			buttons.add(new JButton(a));
		JPanel buttonBox = new JPanel(new BorderLayout());
		buttonBox.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		buttonBox.add(buttons, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(d_list);
		scroll.setPreferredSize(new Dimension(180, 300));
		JPanel left = new JPanel(new BorderLayout());
		left.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
		left.add(scroll, BorderLayout.CENTER);
		left.add(buttonBox, BorderLayout.SOUTH);

		guiPanel pane = getDialogPane();
		// Cleared so that calling init again does not add the panels twice.
		pane.removeAll();
		pane.setLayout(new BorderLayout());
		pane.add(left, BorderLayout.WEST);
		pane.add(editor.getEditorPanel(), BorderLayout.CENTER);

		d_list.updateModelView(mgr);
		if (sel == null && d_list.getModel().getSize() > 0)
			sel = d_list.getModel().getElementAt(0);
		d_list.select(sel);
		// With nothing selected, no event reaches valueChanged, so the editor is told directly to
		// show nothing.
		if (d_list.getSelected() == null)
			d_editor.init(null);
	}

	public ManagerList getList() {
		return d_list;
	}

	/** Shows the editor of the newly selected object, once the edits of the one shown before are written. */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events before init, during a drag, and during a rebuild are ignored.
		if (e.getValueIsAdjusting() || d_editor == null || d_updating)
			return;
		T sel = d_list.getSelected();
		if (sel == d_current && sel != null)
			return;
		if (!preSave()) {
			// Reselecting the old object fires an event that stops at the check above.
			d_list.select(d_current);
			return;
		}
		d_current = sel;
		d_editor.init(sel);
		// Filling the fields may mark the editor modified; only the user's edits should count.
		d_editor.getEditorPanel().setModified(false);
	}

	/**
	 * Writes the edits of the object shown, if there are any and they are valid.
	 * 
	 * @return false if they are not valid (the user was told).
	 */
	@SuppressWarnings("unchecked")
	public boolean preSave() {
		if (d_current == null || !d_editor.getEditorPanel().isModified())
			return true;
		if (!d_editor.getEditorPanel().validateData(true, true))
			return false;
		T saved = d_editor.commit(d_current);
		// When commit returns another object, the list is rebuilt to show it and keeps it
		// selected.
		if (saved != null && saved != d_current) {
			// Cleared before the rebuild, whose selection events call preSave, so the edits are
			// not committed twice.
			d_editor.getEditorPanel().setModified(false);
			boolean wasSelected = d_list.getSelected() == d_current;
			d_current = saved;
			d_list.updateModelView(d_mgr);
			if (wasSelected)
				d_list.select(saved);
		}
		// Redrawn so a changed name shows in the list.
		d_list.repaint();
		return true;
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		// Same check as preSave, without writing.
		return d_current == null || !d_editor.getEditorPanel().isModified()
				|| d_editor.getEditorPanel().validateData(showMsg, focus);
	}

	/** Shows the dialog; OK writes the edits of the object shown. The dialog is disposed of when it closes. */
	@Override
	public int doModal() {
		int result = super.doModal();
		// Edits are written only on OK; Cancel leaves them unwritten.
		if (result == OK)
			preSave();
		dispose();
		return result;
	}
}
