/*
 * Shows the model's lists and their nested members in a Swing tree whose TreeModel reads the live
 * model on each call. A single d_syncing flag is shared by the selection listener, the structure
 * refresh and showModelSelection, so a selection change made on one side is not echoed back from
 * the other. On a model event, update tells the tree listeners the whole structure changed,
 * reopens the paths that were expanded before, then reapplies the model's selection. Dragging
 * hands the selected non-list objects to a Composite drop target, and the move runs as a
 * ReorderObjectsTask through the task manager.
 */
package eltabex.treeview;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.tasks.ReorderObjectsTask;

import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

/**
 * The model tree: the model's lists and their members. Its selection is the model's selection, both ways; it
 * follows the model's events.
 */
public class ModelTree extends JTree implements IEventObserver {
	/**
	 * The root is one string object, always compared by identity (==), so no model object can be
	 * taken for it; it stays hidden and its children are the model's lists.
	 */
	private static final Object ROOT = Intl.intl("Model");

	private final PyroMod d_mod;
	private final List<TreeModelListener> d_listeners = new ArrayList<>();
	/**
	 * While true, the selection listener and showModelSelection return at once, so a change being
	 * pushed one way does not bounce back the other way.
	 */
	private boolean d_syncing;

	public ModelTree(PyroMod mod) {
		d_mod = mod;
		setModel(new Model());
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new Renderer());
		addTreeSelectionListener(e -> {
			if (d_syncing)
				return;
			// A null from getSelectionPaths, meaning nothing is selected, gives an empty model
			// selection.
			List<Object> sel = new ArrayList<>();
			TreePath[] paths = getSelectionPaths();
			if (paths != null)
				for (TreePath p : paths)
					if (p.getLastPathComponent() != ROOT)
						sel.add(p.getLastPathComponent());
			// If the model reports this change through update before setSelection returns,
			// showModelSelection sees the flag and leaves the tree's selection alone.
			d_syncing = true;
			try {
				d_mod.getSelectionModel().setSelection(sel);
			} finally {
				d_syncing = false;
			}
		});
		mod.getEvents().addObserver(this);
		setDragEnabled(true);
		setDropMode(DropMode.ON_OR_INSERT);
		setTransferHandler(new DragHandler());
	}

	/**
	 * @return true if the objects may be moved into target: it holds their type, and is not one of them or below
	 *         one of them.
	 */
	public static boolean canMove(Composite<?> target, List<? extends IPyroObject> objs) {
		// An empty list is refused, so a drop of nothing is never accepted.
		if (objs.isEmpty())
			return false;
		for (IPyroObject o : objs) {
			// The containsDeep test stops a composite from being moved under one of its own
			// descendants, which would form a cycle.
			if (!target.accept(o) || o == target || (o instanceof Composite && ((Composite<?>) o).containsDeep(target)))
				return false;
		}
		return true;
	}

	/**
	 * Moves the objects into target at the given index (-1: at the end) through the task manager, as dropping them
	 * there does.
	 * 
	 * @return false if they may not move there.
	 */
	public boolean moveObjects(Composite<?> target, int index, List<? extends IPyroObject> objs) {
		if (!canMove(target, objs))
			return false;
		// An index of -1 becomes the member count: with 4 members the objects go in at index 4,
		// the end.
		d_mod.getTaskManager().exec(new ReorderObjectsTask(target, index < 0 ? target.getMembers().size() : index, objs),
				Intl.intl("Move"));
		return true;
	}

	/** Drags the selected objects to another place in the tree. */
	private class DragHandler extends TransferHandler {
		private final DataFlavor d_flavor = new DataFlavor(List.class, "model objects");

		@Override
		public int getSourceActions(JComponent c) {
			return MOVE;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			List<IPyroObject> objs = new ArrayList<>();
			// The model's lists themselves are left out; if only lists are selected, null is
			// returned and no drag starts.
			for (Object o : d_mod.getSelectionModel().getSelection())
				if (o instanceof IPyroObject && !isList(o))
					objs.add((IPyroObject) o);
			return objs.isEmpty() ? null : new Transferable() {
				@Override
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] { d_flavor };
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return d_flavor.equals(flavor);
				}

				@Override
				public Object getTransferData(DataFlavor flavor) {
					return objs;
				}
			};
		}

		@SuppressWarnings("unchecked")
		private List<IPyroObject> dragged(TransferSupport support) {
			try {
				return (List<IPyroObject>) support.getTransferable().getTransferData(d_flavor);
			} catch (Exception e) {
				// Any failure reading the data counts as no data, so canImport refuses the drop.
				return null;
			}
		}

		@Override
		public boolean canImport(TransferSupport support) {
			if (!support.isDrop() || !support.isDataFlavorSupported(d_flavor))
				return false;
			Object target = ((JTree.DropLocation) support.getDropLocation()).getPath().getLastPathComponent();
			List<IPyroObject> objs = dragged(support);
			return target instanceof Composite && objs != null && canMove((Composite<?>) target, objs);
		}

		@Override
		public boolean importData(TransferSupport support) {
			if (!canImport(support))
				return false;
			JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
			// A drop onto a node gives a child index of -1, which moveObjects turns into the end;
			// a drop between rows gives the insert position.
			return moveObjects((Composite<?>) dl.getPath().getLastPathComponent(), dl.getChildIndex(), dragged(support));
		}
	}

	@Override
	public void update(Events events) {
		// Any change other than a selection change, or any added or removed object, triggers a
		// full rebuild rather than a finer update.
		boolean structure = !events.getEvents(Object.class).getChangedNotOfType(PyroMod.EVT_SEL).isEmpty()
				|| events.getEvents(Object.class).hasAddedObjs() || events.getEvents(Object.class).hasRemovedObjs();
		if (structure) {
			// The expanded paths are read before the structure event collapses the tree, so they
			// can be reopened after it.
			Enumeration<TreePath> expanded = getExpandedDescendants(new TreePath(ROOT));
			TreeModelEvent e = new TreeModelEvent(this, new TreePath(ROOT));
			// The flag keeps selection events fired during the rebuild from clearing the model's
			// selection.
			d_syncing = true;
			try {
				for (TreeModelListener l : new ArrayList<>(d_listeners))
					l.treeStructureChanged(e);
			} finally {
				d_syncing = false;
			}
			while (expanded != null && expanded.hasMoreElements())
				expandPath(expanded.nextElement());
		}
		// After a rebuild the tree's selection is reapplied from the model, because the rebuild
		// can lose it.
		if (structure || events.getEvents(PyroMod.class).containsChange(PyroMod.EVT_SEL))
			showModelSelection();
	}

	private void showModelSelection() {
		if (d_syncing)
			return;
		List<TreePath> paths = new ArrayList<>();
		for (Object o : d_mod.getSelectionModel().getSelection()) {
			TreePath p = pathTo(o);
			if (p != null)
				paths.add(p);
		}
		d_syncing = true;
		try {
			setSelectionPaths(paths.toArray(new TreePath[0]));
			if (!paths.isEmpty())
				scrollPathToVisible(paths.get(0));
		} finally {
			d_syncing = false;
		}
	}

	private boolean isList(Object obj) {
		return d_mod.getMembers().stream().anyMatch(l -> l == obj);
	}

	/** @return the path from the root to obj, or null if the tree doesn't show it. */
	public TreePath pathTo(Object obj) {
		List<Object> path = new ArrayList<>();
		// Walks up through the parents and inserts each at the front: an object in a composite
		// held by a list gives [ROOT, list, composite, object].
		for (Object o = obj; o != null; o = o instanceof IPyroObject ? ((IPyroObject) o).getParent() : null)
			path.add(0, o);
		// The topmost ancestor must be one of the model's lists, by identity; otherwise the object
		// is not in the tree.
		if (!isList(path.get(0)))
			return null;
		path.add(0, ROOT);
		return new TreePath(path.toArray());
	}

	private class Model implements TreeModel {
		@Override
		public Object getRoot() {
			return ROOT;
		}

		private List<?> children(Object parent) {
			if (parent == ROOT)
				return d_mod.getMembers();
			// Anything that is not a Composite has no children, which matches isLeaf.
			return parent instanceof Composite ? ((Composite<?>) parent).getMembers() : new ArrayList<>();
		}

		@Override
		public Object getChild(Object parent, int index) {
			return children(parent).get(index);
		}

		@Override
		public int getChildCount(Object parent) {
			return children(parent).size();
		}

		@Override
		public boolean isLeaf(Object node) {
			return node != ROOT && !(node instanceof Composite);
		}

		@Override
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		@Override
		public int getIndexOfChild(Object parent, Object child) {
			List<?> c = children(parent);
			// Searches by identity, like every other node comparison here, so equal but distinct
			// objects are kept apart.
			for (int i = 0; i < c.size(); i++)
				if (c.get(i) == child)
					return i;
			return -1;
		}

		@Override
		public void addTreeModelListener(TreeModelListener l) {
			d_listeners.add(l);
		}

		@Override
		public void removeTreeModelListener(TreeModelListener l) {
			d_listeners.remove(l);
		}
	}

	private class Renderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			TVEntryPoint ep = TVEntryPoints.ep(value);
			String text;
			// A node that is its category's root shows the category name; other nodes show the
			// entry point's name for them, or String.valueOf when no entry point applies.
			if (ep != null && ep.getCategoryRoot(d_mod, value) == value)
				text = ep.getCategoryName();
			else
				text = ep != null ? ep.getName(value) : String.valueOf(value);
			super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
			if (value instanceof IPyroObject && !((IPyroObject) value).isEnabled())
				setForeground(java.awt.Color.GRAY);
			return this;
		}
	}
}
