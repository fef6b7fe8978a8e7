package eltabex.gui.geom;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.devices.FreePointGeom;
import eltabex.domain.geom.ISurfObj;
import eltabex.domain.geom.PartCloud;
import eltabex.domain.geom.Vent;
import eltabex.domain.tasks.SelectTask;
import eltabex.domain.tasks.Tasks;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.WallGeom;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.util.AUndoableTask;
import thunderheadeng.util.Pair;
import thunderheadeng.util.theUtil;

/**
 * The properties dialog of selected model objects of one kind. Its tabs: the kind's own properties (an
 * {@link IEditor}), the geometry (an {@link IGeomEditor} chosen by the kind of geometry), the texture mapping of
 * objects with surfaces, and the editor's extra tabs. With several objects the entries show what they share. OK
 * saves the entries into the objects in one undoable task.
 */
public class ModelObjectDialog extends guiDialog {
	/** Edits the properties of model objects of one type (several at once). */
	public interface IEditor<T extends IPyroObject> {
		String getDialogTitle();

		Class<T> getType();

		/** @param changedOnly true to check only the entries that were changed. */
		boolean validateData(boolean alert, boolean changedOnly);

		/**
		 * Adds the editor's rows to panel (a GridBagLayout) from row on, with the given gaps in pixels.
		 * 
		 * @return the next free row
		 */
		int add(ModelObjectDialog d, guiPanel panel, int row, int labelGap, int controlGap, int topGap, int rightGap);

		/** @return more tabs (title, panel) the editor fills. */
		List<Pair<String, guiPanel>> getExtraTabs();

		void load(PyroMod mod, Collection<? extends T> objs);

		void save(PyroMod mod, Collection<? extends T> objs);
	}

	private final PyroMod d_mod;
	private final List<IPyroObject> d_objs;
	private final IEditor<IPyroObject> d_editor;
	private final IGeomEditor<?> d_geomEditor;
	private final TexMapperPnl d_texPnl;
	private final JTabbedPane d_tabs = new JTabbedPane();

	@SuppressWarnings("unchecked")
	public ModelObjectDialog(Window owner, PyroMod mod, Collection<? extends IPyroObject> objs) {
		super(owner, Intl.intl("Object Properties"), OK | CANCEL);
		d_mod = mod;
		d_objs = new ArrayList<>(objs);
		d_editor = (IEditor<IPyroObject>) createEditor();
		d_geomEditor = createGeomEditor();
		d_texPnl = !d_objs.isEmpty() && theUtil.filter(d_objs, ISurfObj.class).size() == d_objs.size()
				? new TexMapperPnl() : null;

		if (d_editor != null) {
			setTitle(d_editor.getDialogTitle());
			guiPanel p = new guiPanel(new GridBagLayout());
			d_editor.add(this, p, 0, 0, 0, 0, 0);
			GridBagUtil.addGlue(p);
			addTab(Intl.intl("General"), p);
			d_editor.load(mod, typed());
			for (Pair<String, guiPanel> tab : d_editor.getExtraTabs())
				addTab(tab.v1, tab.v2);
		}
		if (d_geomEditor != null) {
			d_geomEditor.load(geoms());
			addTab(Intl.intl("Geometry"), d_geomEditor.getPanel());
		}
		if (d_texPnl != null) {
			d_texPnl.load(theUtil.filter(d_objs, ISurfObj.class));
			addTab(Intl.intl("Texture"), d_texPnl);
		}
		getDialogPane().setLayout(new BorderLayout());
		getDialogPane().add(d_tabs, BorderLayout.CENTER);
	}

	/**
	 * Opens the properties dialog for the objects.
	 * 
	 * @return false if the dialog has nothing to edit for them (it is not shown).
	 */
	public static boolean edit(PyroMod mod, Window owner, Collection<? extends IPyroObject> objs) {
		ModelObjectDialog d = new ModelObjectDialog(owner, mod, objs);
		if (!d.hasTabs()) {
			d.dispose();
			return false;
		}
		d.doModal();
		return true;
	}

	/** @return false if the dialog has nothing to edit for its objects. */
	public boolean hasTabs() {
		return d_tabs.getTabCount() > 0;
	}

	private void addTab(String title, guiPanel p) {
		p.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		d_tabs.addTab(title, p);
	}

	/** @return the editor of the objects' own properties, if they all are of a type that has one. */
	private IEditor<?> createEditor() {
		if (!d_objs.isEmpty() && theUtil.filter(d_objs, PartCloud.class).size() == d_objs.size())
			return new PartCloudEditor(this, d_mod);
		return null;
	}

	/** @return the editor of the objects' geometry, if they all have geometry of a kind that has one. */
	private IGeomEditor<?> createGeomEditor() {
		if (allGeom(Vent.VentGeom.class))
			return new VentGeomEditor();
		if (allGeom(WallGeom.class))
			return new WallGeomEditor();
		if (allGeom(FreePointGeom.class))
			return new FreePointGeomEditor();
		if (allGeom(LineSeg.class))
			return new LineSegEditor();
		if (allGeom(AARectangle.class))
			return new AARectangleEditor(true);
		return null;
	}

	private boolean allGeom(Class<? extends IGeom> kind) {
		for (IPyroObject o : d_objs)
			if (!(o instanceof IPyroGeomSrc) || !kind.isInstance(((IPyroGeomSrc) o).getGeom()))
				return false;
		return !d_objs.isEmpty();
	}

	private List<IPyroObject> typed() {
		return theUtil.filter(d_objs, d_editor.getType());
	}

	private List<IPyroGeomSrc> geoms() {
		return theUtil.filter(d_objs, IPyroGeomSrc.class);
	}

	@Override
	public boolean validateData(boolean showMsg, boolean focus) {
		return super.validateData(showMsg, focus) && (d_editor == null || d_editor.validateData(showMsg, false))
				&& (d_geomEditor == null || d_geomEditor.validateData(geoms(), showMsg, false));
	}

	/** Shows the dialog; on OK saves the entries into the objects. The dialog is disposed of. */
	@Override
	public int doModal() {
		int r = super.doModal();
		if (r == OK)
			d_mod.getTaskManager().exec(new SaveTask(), getTitle());
		dispose();
		return r;
	}

	/**
	 * Saves the entries into the objects. Undo puts copies of the objects as they were in their places (and points
	 * the objects that refer to them at the copies); redo puts the edited objects back.
	 */
	private class SaveTask extends AUndoableTask {
		private SelectTask d_swap;
		private List<IPyroObject> d_before;

		@Override
		public void run() {
			if (d_swap != null) {
				d_swap.undo();
				return;
			}
			d_before = new ArrayList<>();
			try {
				for (IPyroObject o : d_objs)
					d_before.add((IPyroObject) o.clone());
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
			if (d_editor != null)
				d_editor.save(d_mod, typed());
			if (d_geomEditor != null)
				d_geomEditor.save(geoms());
			if (d_texPnl != null)
				d_texPnl.save(d_mod, theUtil.filter(d_objs, ISurfObj.class));
		}

		@Override
		public void undo() {
			if (d_swap == null) {
				d_swap = new SelectTask(d_mod, d_before);
				for (int i = 0; i < d_objs.size(); i++)
					for (Dependency d : d_mod.getDependencies(d_objs.get(i)).getDependents(d_objs.get(i)))
						d_swap.addTask(d.source.taskReplaceDep(d_objs.get(i), d_before.get(i)));
				d_swap.addTask(Tasks.replace(d_objs, d_before, true));
			}
			d_swap.run();
		}
	}
}
