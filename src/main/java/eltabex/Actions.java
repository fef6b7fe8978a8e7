package eltabex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import javax.vecmath.Point3d;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import eltabex.domain.Composite;
import eltabex.domain.Grid;
import eltabex.domain.Hierarchy;
import eltabex.domain.INamed;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepSnapshot;
import eltabex.domain.dependencies.Dependency;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.sprayers.SprayModel;
import eltabex.domain.evac.Corr;
import eltabex.domain.evac.Door;
import eltabex.domain.evac.Entr;
import eltabex.domain.evac.Evac;
import eltabex.domain.evac.Evho;
import eltabex.domain.evac.Evss;
import eltabex.domain.evac.Exit;
import eltabex.domain.evac.Pers;
import eltabex.domain.geom.AFDSObject;
import eltabex.domain.geom.FDSObject;
import eltabex.domain.geom.GenericGeomSrc;
import eltabex.domain.geom.IModelObj;
import eltabex.domain.geom.Vent;
import eltabex.domain.hvac.HvacComponent;
import eltabex.domain.particle.Particle;
import eltabex.domain.tasks.AddAutoRenameTask;
import eltabex.domain.tasks.AddGridBoundaryVentsTask;
import eltabex.domain.tasks.AddTask;
import eltabex.domain.tasks.ExplodeTask;
import eltabex.domain.tasks.FilterGeomTask;
import eltabex.domain.tasks.GroupGeomTask;
import eltabex.domain.tasks.InsertAdditionalRecordsTask;
import eltabex.domain.tasks.RasterizeTask;
import eltabex.domain.tasks.SelectByColorTask;
import eltabex.domain.tasks.SelectReferencingObjTask;
import eltabex.domain.tasks.SelectTask;
import eltabex.domain.tasks.SetEnabledSomeObjsTask;
import eltabex.domain.tasks.SetNameTask;
import eltabex.domain.tasks.ShowAllGeomTask;
import eltabex.domain.tasks.ShowSomeGeomTask;
import eltabex.domain.tasks.SortByNameTask;
import eltabex.domain.tasks.Tasks;
import eltabex.geom.Geometry;
import eltabex.gui.HvacManagerDlg;
import eltabex.gui.ParticleMgrDlg;
import eltabex.gui.devices.DeviceManagerDlg;
import eltabex.gui.geom.MirrorDialog;
import eltabex.gui.geom.ModelObjectDialog;
import eltabex.gui.geom.RotateDialog;
import eltabex.gui.geom.ScaleDialog;
import eltabex.gui.geom.TranslateDialog;
import eltabex.gui.grid.MeshEditorDlg;
import eltabex.gui.devices.SprayModelMgrDlg;
import eltabex.gui.evac.CorrManagerDlg;
import eltabex.gui.evac.DoorManagerDlg;
import eltabex.gui.evac.EntrManagerDlg;
import eltabex.gui.evac.EvacManagerDlg;
import eltabex.gui.evac.EvhoManagerDlg;
import eltabex.gui.evac.EvssManagerDlg;
import eltabex.gui.evac.ExitManagerDlg;
import eltabex.gui.evac.PersManagerDlg;
import eltabex.io.ImportFDSFile;
import eltabex.io.PyroDataContainer;
import eltabex.io.fds.FDS;
import eltabex.io.fds.FDSParseException;
import eltabex.io.fds.FDSRenderProps;
import eltabex.treeview.TVEntryPoint;
import eltabex.treeview.TVEntryPoints;
import eltabex.unitsystem.UnitSystem;
import eltabex.util.Util;

import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.io.ObjectSelection;
import thunderheadeng.util.AOneTimeTask;
import thunderheadeng.util.CompositeTask;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.Pair;
import thunderheadeng.util.Task;
import thunderheadeng.util.TaskManager;
import thunderheadeng.util.theUtil;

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
					// Separators come back from getItem as null, and items with other actions are
					// not updated.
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
				// The window is disposed before the JVM exits.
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
				// The description is shown only when there is something to undo.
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
				// The description is shown only when there is something to redo.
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
		// The action applies only when exactly one object is selected and it is named.
		return sel.size() == 1 && sel.get(0) instanceof INamed ? (INamed) sel.get(0) : null;
	}

	/**
	 * Renames obj through the task manager, after checking the name; a bad name is reported and changes nothing.
	 * 
	 * @return true if the object was renamed.
	 */
	public static boolean renameObject(PyroMod mod, INamed obj, String name) {
		try {
			// validateName may return an adjusted name, and it throws on a name it rejects.
			name = Util.validateName(mod, obj, name);
		} catch (Exception ex) {
			EltaBex app = EltaBex.getApp();
			JOptionPane.showMessageDialog(app == null ? null : app.getActiveFrame(), ex.getMessage(),
					Intl.intl("Rename"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// An unchanged name records no task and returns false.
		if (name.equals(obj.getName()))
			return false;
		// Named model objects supply their own rename task; other INamed objects get a
		// SetNameTask.
		mod.getTaskManager().exec(obj instanceof NamedPyroObject ? ((NamedPyroObject) obj).taskSetName(name)
				: new SetNameTask(obj, name), Intl.intl("Rename"));
		return true;
	}

	/** Shows an information message over the main window. */
	static void message(String text) {
		EltaBex app = EltaBex.getApp();
		JOptionPane.showMessageDialog(app == null ? null : app.getActiveFrame(), text,
				app == null ? Intl.intl("EltaBex") : app.getAppName(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** An action on the model's selection. */
	interface ISelAction {
		void run(PyroMod mod);
	}

	static Action action(EltaBex app, String name, ISelAction run) {
		return new AAppAction(app, name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				run.run(d_app.getMediator());
			}
		};
	}

	/** @return the selected model objects, without the model's lists themselves. */
	static List<IPyroObject> selectedObjects(PyroMod mod) {
		List<IPyroObject> objs = new ArrayList<>();
		for (IPyroObject o : mod.getSelectionModel().getSelected(IPyroObject.class))
			if (!mod.getMembers().stream().anyMatch(l -> l == o))
				objs.add(o);
		return objs;
	}

	// ---- File

	/** @return a file dialog that starts in the program's working folder. */
	private static JFileChooser chooser() {
		EltaBex app = EltaBex.getApp();
		return new JFileChooser(app == null ? null : app.getWorkingDir()) {
			@Override
			public void approveSelection() {
				// The chosen file's folder becomes the working folder for the next dialog.
				if (app != null && getSelectedFile().getParent() != null)
					app.setWorkingDir(getSelectedFile().getParent());
				super.approveSelection();
			}
		};
	}

	private static JFileChooser fdsChooser() {
		JFileChooser fc = chooser();
		fc.setFileFilter(new FileNameExtensionFilter(Intl.intl("FDS input files"), "fds"));
		return fc;
	}

	private static JFileChooser modelChooser() {
		JFileChooser fc = chooser();
		fc.setFileFilter(new FileNameExtensionFilter(Intl.intl("EltaBex model files"), "psm"));
		return fc;
	}

	/** Asks for a model file and opens it in place of the model's contents. */
	public static void openModel(PyroMod mod) {
		JFileChooser fc = modelChooser();
		if (fc.showOpenDialog(EltaBex.getApp().getActiveFrame()) == JFileChooser.APPROVE_OPTION)
			openModel(mod, fc.getSelectedFile());
	}

	/**
	 * Opens the model file in place of the model's contents; a file of an older version is converted after the
	 * user agrees, keeping a copy of the original if asked.
	 */
	public static void openModel(PyroMod mod, File file) {
		Component owner = EltaBex.getApp() == null ? null : EltaBex.getApp().getActiveFrame();
		int r = OpenModel.openModel(mod, file, true, new OpenModel.Callbacks() {
			@Override
			public boolean confirmOpenUnsupported(int version) {
				return JOptionPane.showConfirmDialog(owner, String.format(Intl.intl(
						"%1$s was saved by an older version of EltaBex (file format %2$d). Convert it?"), file.getName(),
						version), Intl.intl("Open Model"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}

			@Override
			public boolean doBackup() {
				return JOptionPane.showConfirmDialog(owner, String.format(Intl.intl("Keep a copy of the original file as %s?"),
						file.getName() + ".bak"), Intl.intl("Open Model"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			}

			@Override
			public void setError(Throwable error) {
				message(String.format(Intl.intl("Could not open %1$s: %2$s"), file, error));
			}

			@Override
			public void setActiveSnapper(int snapper) {
				EltaBex.getApp().getModelView().setCurrentSnapper(snapper);
			}

			@Override
			public void setShowBgImagesSelected(boolean show) {
				// the view draws no background images
			}

			@Override
			public void setSnapToSpacing(double spacing) {
				// the view snaps to the mesh lines only
			}
		});
		if (r == OpenModel.TOO_NEW)
			message(String.format(Intl.intl("%s was saved by a newer version of EltaBex."), file));
	}

	/** Asks for a file name and saves the model to it. */
	public static void saveModel(PyroMod mod) {
		JFileChooser fc = modelChooser();
		if (fc.showSaveDialog(EltaBex.getApp().getActiveFrame()) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		// The extension is added only when the name has no dot. For example, "plan" becomes
		// "plan.psm", while "plan.v2" is kept as typed.
		if (!f.getName().contains("."))
			f = new File(f.getPath() + ".psm");
		saveModel(mod, f);
	}

	/** Saves the model to the model file. */
	public static void saveModel(PyroMod mod, File file) {
		// try-with-resources closes the buffered stream, which writes out its buffer, even when
		// saveModel throws.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			mod.saveModel(out);
		} catch (IOException e) {
			message(String.format(Intl.intl("Could not write %1$s: %2$s"), file, e.getMessage()));
		}
	}

	/** Asks for an FDS file and imports it into the model. */
	public static void importFDS(PyroMod mod) {
		JFileChooser fc = fdsChooser();
		if (fc.showOpenDialog(EltaBex.getApp().getActiveFrame()) == JFileChooser.APPROVE_OPTION)
			importFDS(mod, fc.getSelectedFile().getPath());
	}

	/**
	 * Imports the FDS file into the model, showing the warnings. The import cannot be undone, so the undo history
	 * ends here.
	 */
	public static void importFDS(PyroMod mod, String file) {
		EltaBex app = EltaBex.getApp();
		mod.getTaskManager().exec(new AOneTimeTask() {
			@Override
			public void run() {
				ImportFDSFile.readFDSFile(app == null ? null : app.getActiveFrame(), null, file, mod, false);
			}
		}, Intl.intl("Import FDS"));
	}

	/** Asks for a file name and writes the model to it as an FDS file. */
	public static void exportFDS(PyroMod mod) {
		JFileChooser fc = fdsChooser();
		if (fc.showSaveDialog(EltaBex.getApp().getActiveFrame()) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		// The extension is added only when the name has no dot. For example, "run" becomes
		// "run.fds".
		if (!f.getName().contains("."))
			f = new File(f.getPath() + ".fds");
		exportFDS(mod, f);
	}

	/** Writes the model to the file as an FDS file. */
	public static void exportFDS(PyroMod mod, File file) {
		try {
			FDS.newRenderer(mod).renderFile(file, EltaBex.getApp().getFDSRenderProps());
		} catch (IOException e) {
			message(String.format(Intl.intl("Could not write %1$s: %2$s"), file, e.getMessage()));
		}
	}

	// ---- Edit

	/**
	 * Deletes the selected objects; the references other objects hold to them are cleared. Objects that others
	 * cannot do without (a strong dependency) are not deleted.
	 */
	public static void delete(PyroMod mod) {
		List<IPyroObject> objs = selectedObjects(mod);
		if (objs.isEmpty()) {
			message(Intl.intl("Select the objects to delete."));
			return;
		}
		DepSnapshot deps = mod.getDependencies(objs);
		// The flattened set includes the members of selected groups, so references held within the
		// deleted objects are neither cleared nor blocking.
		Set<IPyroObject> deleted = new IdentityHashSet<>(Hierarchy.flatten(objs, IPyroObject.class));
		// The selection is cleared in the same undo step as the deletion.
		CompositeTask<PyroMod> task = new SelectTask(mod, Collections.emptyList());
		for (IPyroObject o : deleted) {
			for (Dependency d : deps.getDependents(o)) {
				if (deleted.contains(d.source))
					continue;
				// One strong user outside the deleted set stops the whole delete. No task has run
				// yet, so nothing changes.
				if (d.link == DLink.STRONG) {
					message(String.format(Intl.intl("\"%s\" is used by \"%s\" and cannot be deleted."), Util.getName(o),
							Util.getName((IPyroObject) d.source)));
					return;
				}
				// A weaker reference is set to null rather than left pointing at a deleted object.
				task.addTask(d.source.taskReplaceDep(o, null));
			}
		}
		task.addTask(Tasks.delete(objs));
		mod.getTaskManager().exec(task, Intl.intl("Delete"));
	}

	/** Copies the selected objects to the system clipboard, as model objects and as FDS text. */
	public static void copy(PyroMod mod) {
		List<IPyroObject> objs = selectedObjects(mod);
		if (objs.isEmpty()) {
			message(Intl.intl("Select the objects to copy."));
			return;
		}
		try {
			ObjectSelection sel = copyObjects(mod, objs, true, PYRO_DATA_FLAVOR, FDS_DATA_FLAVOR);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
		} catch (IOException e) {
			message(String.format(Intl.intl("The objects could not be copied: %s"), e.getMessage()));
		}
	}

	/** Pastes the objects on the system clipboard into the model. */
	public static void paste(PyroMod mod) {
		PyroDataContainer c = getClipboardObjects(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null), mod);
		// Nothing is pasted when the container is null, or when it has neither objects nor
		// non-blank records.
		if (c == null || c.getObjects().isEmpty() && c.getUnprocessedRecords().trim().isEmpty()) {
			message(Intl.intl("The clipboard holds nothing to paste."));
			return;
		}
		try {
			pasteObjects(mod, c.getObjects(), c.getUnprocessedRecords(), new APasteCallback() {
			});
		} catch (CancellationException e) {
			// the user cancelled the paste: nothing changed
		}
	}

	public static void selectByColor(PyroMod mod) {
		Collection<AFDSObject> objs = mod.getSelectionModel().flatten(AFDSObject.class);
		if (objs.isEmpty()) {
			message(Intl.intl("Select the objects whose colors to look for."));
			return;
		}
		mod.getTaskManager().exec(new SelectByColorTask(mod, objs), Intl.intl("Select by Color"));
	}

	public static void selectReferencing(PyroMod mod) {
		List<IPyroObject> objs = selectedObjects(mod);
		if (objs.isEmpty()) {
			message(Intl.intl("Select the objects whose users to look for."));
			return;
		}
		mod.getTaskManager().exec(new SelectReferencingObjTask(mod, objs), Intl.intl("Select Referencing Objects"));
	}

	// ---- View

	private static Collection<IPyroGeomSrc> selectedGeom(PyroMod mod, String noneMessage) {
		Collection<IPyroGeomSrc> geom = mod.getSelectionModel().flatten(IPyroGeomSrc.class);
		if (geom.isEmpty())
			message(noneMessage);
		return geom;
	}

	public static void show(PyroMod mod, boolean visible) {
		Collection<IPyroGeomSrc> geom = selectedGeom(mod, visible ? Intl.intl("Select the objects to show.")
				: Intl.intl("Select the objects to hide."));
		if (!geom.isEmpty())
			mod.getTaskManager().exec(new ShowSomeGeomTask(mod, geom, visible),
					visible ? Intl.intl("Show Objects") : Intl.intl("Hide Objects"));
	}

	public static void showOnlySelection(PyroMod mod) {
		Collection<IPyroGeomSrc> geom = selectedGeom(mod, Intl.intl("Select the objects to show."));
		if (!geom.isEmpty())
			mod.getTaskManager().exec(new FilterGeomTask(mod, geom), Intl.intl("Show Only Selected Objects"));
	}

	public static void showAll(PyroMod mod) {
		mod.getTaskManager().exec(new ShowAllGeomTask(mod), Intl.intl("Show All Objects"));
	}

	// ---- Model

	public static void setEnabled(PyroMod mod, boolean enabled) {
		List<IPyroObject> objs = selectedObjects(mod);
		if (objs.isEmpty()) {
			message(enabled ? Intl.intl("Select the objects to enable.") : Intl.intl("Select the objects to disable."));
			return;
		}
		mod.getTaskManager().exec(new SetEnabledSomeObjsTask(mod, objs, enabled),
				enabled ? Intl.intl("Enable Objects") : Intl.intl("Disable Objects"));
	}

	/** Sorts the members of the selected group (or list) by name. */
	public static void sortByName(PyroMod mod) {
		List<Composite> groups = theUtil.filter(mod.getSelectionModel().getSelection(), Composite.class);
		if (groups.size() != 1) {
			message(Intl.intl("Select one group or list to sort."));
			return;
		}
		mod.getTaskManager().exec(new SortByNameTask(groups.get(0)), Intl.intl("Sort by Name"));
	}

	/** @return the selected geometry objects, or null after telling the user that there is none. */
	private static List<IModelObj> selectedModelObjs(PyroMod mod, String noneMessage) {
		List<IModelObj> objs = theUtil.filter(selectedObjects(mod), IModelObj.class);
		if (objs.isEmpty()) {
			message(noneMessage);
			return null;
		}
		return objs;
	}

	public static void group(PyroMod mod, GroupGeomTask.ConvertType type) {
		List<IModelObj> objs = selectedModelObjs(mod, Intl.intl("Select the objects to group."));
		if (objs == null)
			return;
		boolean generic = type == GroupGeomTask.ConvertType.GENERIC;
		// At least one selected object must be of the kind the grouping converts.
		if ((generic ? theUtil.filter(objs, GenericGeomSrc.class) : theUtil.filter(objs, FDSObject.class)).isEmpty()) {
			message(generic ? Intl.intl("Select the generic objects to group.")
					: Intl.intl("Select the obstructions, holes or vents to group."));
			return;
		}
		mod.getTaskManager().exec(new GroupGeomTask(mod, objs, type), Intl.intl("Group Objects"));
	}

	public static void explode(PyroMod mod) {
		List<IModelObj> objs = selectedModelObjs(mod, Intl.intl("Select the objects to explode."));
		if (objs != null)
			mod.getTaskManager().exec(new ExplodeTask(mod, objs), Intl.intl("Explode Objects"));
	}

	public static void rasterize(PyroMod mod) {
		Collection<FDSObject> objs = mod.getSelectionModel().flatten(FDSObject.class);
		if (objs.isEmpty()) {
			message(Intl.intl("Select the obstructions, holes or vents to rasterize."));
			return;
		}
		mod.getTaskManager().exec(new RasterizeTask(mod, objs, mod.getRastOptions()), Intl.intl("Rasterize Objects"));
	}

	/** Adds OPEN vents on the six boundaries of each selected mesh. */
	public static void openMeshBoundaries(PyroMod mod) {
		Collection<Grid> grids = mod.getSelectionModel().flatten(Grid.class);
		if (grids.isEmpty()) {
			message(Intl.intl("Select the meshes whose boundaries to open."));
			return;
		}
		Surface open = mod.getSurfaceMgr().get(PredefSurf.OPEN);
		// The names follow the side order used below: low face then high face for x, y and z.
		String[] sides = { "XMIN", "XMAX", "YMIN", "YMAX", "ZMIN", "ZMAX" };
		List<Pair<Grid, List<Vent>>> vents = new ArrayList<>();
		for (Grid g : grids) {
			Point3d min = g.getMinPoint().getPoint3dValue(Geometry.LU), max = g.getMaxPoint().getPoint3dValue(Geometry.LU);
			double[] lo = { min.x, min.y, min.z }, hi = { max.x, max.y, max.z };
			List<Vent> gv = new ArrayList<>();
			for (int side = 0; side < 6; side++) {
				// Side 0..5 maps to axis 0,0,1,1,2,2; u and v are the two other axes. For example,
				// side 3 gives axis 1, so it is YMAX at hi[1] and spans x (u=0) and z (v=2).
				int axis = side / 2, u = axis == 0 ? 1 : 0, v = axis == 2 ? 1 : 2;
				// Even sides lie on the low face and odd sides on the high face, which matches the
				// order of sides.
				double at = side % 2 == 0 ? lo[axis] : hi[axis];
				// The min and max calls keep the rectangle ordered even if a mesh's min and max
				// points are swapped on an axis.
				gv.add(new Vent(g.getName() + " " + sides[side], open, new AARectangle((byte) axis, at,
						Math.min(lo[u], hi[u]), Math.min(lo[v], hi[v]), Math.max(lo[u], hi[u]), Math.max(lo[v], hi[v]))));
			}
			// The vents of each mesh are kept with their mesh so that one task adds them all.
			vents.add(new Pair<>(g, gv));
		}
		mod.getTaskManager().exec(new AddGridBoundaryVentsTask(mod, vents), Intl.intl("Open Mesh Boundaries"));
	}

	/** Shows the model's additional records and adds the records the user types. */
	public static void editAdditionalRecords(PyroMod mod) {
		JTextArea current = new JTextArea(mod.getUnprocessedRecords(), 8, 60);
		current.setEditable(false);
		JTextArea added = new JTextArea(8, 60);
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.add(new JScrollPane(current), BorderLayout.NORTH);
		panel.add(new JLabel(Intl.intl("Records to add:")), BorderLayout.CENTER);
		panel.add(new JScrollPane(added), BorderLayout.SOUTH);
		EltaBex app = EltaBex.getApp();
		// Cancel, or OK with blank text, changes nothing.
		if (JOptionPane.showConfirmDialog(app == null ? null : app.getActiveFrame(), panel, Intl.intl("Additional Records"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION
				&& !added.getText().trim().isEmpty())
			mod.getTaskManager().exec(new InsertAdditionalRecordsTask(mod, added.getText()),
					Intl.intl("Add Additional Records"));
	}

	// ---- Editors of the model's records

	/** @return the one selected object of the class, or null. */
	private static <T> T selectedOne(PyroMod mod, Class<T> cls) {
		Set<T> sel = mod.getSelectionModel().getSelected(cls);
		// Returns null for no selection and also for several selected objects.
		return sel.size() == 1 ? sel.iterator().next() : null;
	}

	/** Opens the HVAC editor on the model's ducts, nodes, fans, filters and aircoils. */
	public static void editHvac(PyroMod mod) {
		HvacManagerDlg.edit(mod, EltaBex.getApp().getActiveFrame(), selectedOne(mod, HvacComponent.class));
	}

	/** Opens the devices editor. */
	public static void editDevices(PyroMod mod) {
		DeviceManagerDlg.edit(mod, EltaBex.getApp().getActiveFrame(), selectedOne(mod, IDevice.class));
	}

	/** Opens the editor of one kind of evacuation record. */
	public static void editEvac(PyroMod mod, String type) {
		JFrame f = EltaBex.getApp().getActiveFrame();
		UnitSystem us = EltaBex.getApp().getUnitSystem();
		switch (type) {
		case "EVAC":
			EvacManagerDlg evac = new EvacManagerDlg(f);
			evac.init(mod.getEvacList(), us, selectedOne(mod, Evac.class));
			evac.doModal();
			break;
		case "EXIT":
			ExitManagerDlg exit = new ExitManagerDlg(f, us, mod.getGridManager());
			exit.init(mod.getExitList(), selectedOne(mod, Exit.class));
			exit.doModal();
			break;
		case "ENTR":
			EntrManagerDlg entr = new EntrManagerDlg(f);
			entr.init(mod.getEntrList(), us, selectedOne(mod, Entr.class));
			entr.doModal();
			break;
		case "CORR":
			CorrManagerDlg corr = new CorrManagerDlg(f, us, mod.getGridManager());
			corr.init(mod.getCorrList(), selectedOne(mod, Corr.class));
			corr.doModal();
			break;
		case "EVHO":
			EvhoManagerDlg evho = new EvhoManagerDlg(f);
			evho.init(mod.getEvhoList(), us, selectedOne(mod, Evho.class));
			evho.doModal();
			break;
		case "EVSS":
			EvssManagerDlg evss = new EvssManagerDlg(f);
			evss.init(mod.getEvssList(), us, selectedOne(mod, Evss.class));
			evss.doModal();
			break;
		case "DOOR":
			DoorManagerDlg door = new DoorManagerDlg(f);
			door.init(mod.getDoorList(), us, selectedOne(mod, Door.class));
			door.doModal();
			break;
		// Any type other than the ones listed, "PERS" among them, opens the persons editor.
		default:
			PersManagerDlg pers = new PersManagerDlg(f);
			pers.init(mod.getPersList(), selectedOne(mod, Pers.class));
			pers.doModal();
		}
	}

	/** Opens a transform dialog (translate, rotate, scale or mirror) on the selected objects with geometry. */
	public static void transform(PyroMod mod, String kind) {
		List<IPyroObject> objs = selectedObjects(mod);
		if (Hierarchy.flatten(objs, IPyroGeomSrc.class).isEmpty()) {
			message(Intl.intl("Select the objects to transform."));
			return;
		}
		(kind.equals("Translate") ? new TranslateDialog(mod, objs) : kind.equals("Rotate") ? new RotateDialog(mod, objs)
				: kind.equals("Scale") ? new ScaleDialog(mod, objs) : new MirrorDialog(mod, objs)).doModal();
	}

	/** Opens the properties of the selected objects. */
	public static void editProperties(PyroMod mod) {
		// A false result means the dialog did not open for the selection.
		if (!ModelObjectDialog.edit(mod, EltaBex.getApp().getActiveFrame(), selectedObjects(mod)))
			message(Intl.intl("Select the objects whose properties to edit."));
	}

	/** Opens the mesh editor on the selected mesh. */
	public static void editMesh(PyroMod mod) {
		Grid g = selectedOne(mod, Grid.class);
		if (g == null)
			message(Intl.intl("Select the mesh to edit."));
		else
			MeshEditorDlg.edit(mod, EltaBex.getApp().getActiveFrame(), g);
	}

	// ---- Catalogues opened from editors

	/** Opens the particles catalogue of the current model, showing the given particle. */
	public static void editParticles(Particle p) {
		EltaBex app = EltaBex.getApp();
		ParticleMgrDlg.edit(app.getMediator(), app.getActiveFrame(), p);
	}

	/** Opens the spray models catalogue of the current model, showing the given model. */
	public static void editSprayModel(SprayModel m) {
		EltaBex app = EltaBex.getApp();
		SprayModelMgrDlg.edit(app.getMediator(), app.getActiveFrame(), m);
	}

	// ---- Copy and paste

	/** Flavor of copied model objects (a {@link PyroDataContainer}). */
	public static final DataFlavor PYRO_DATA_FLAVOR = new DataFlavor(PyroDataContainer.class, "EltaBex objects");
	/** Flavor of copied objects as FDS text. */
	public static final DataFlavor FDS_DATA_FLAVOR = DataFlavor.stringFlavor;

	/** What a paste does with an object that is already in the model. */
	public enum PasteOverwrite {
		KEEP_EXISTING, REPLACE_EXISTING
	}

	/** Decisions a paste needs from the user. */
	public abstract static class APasteCallback {
		/**
		 * Asks whether a pasted object replaces the model's object it clashes with.
		 * 
		 * @throws CancellationException
		 *             to cancel the whole paste.
		 */
		public PasteOverwrite getReplaceModelObject(IPyroObject existing, IPyroObject pasted)
				throws CancellationException {
			EltaBex app = EltaBex.getApp();
			int answer = JOptionPane.showConfirmDialog(app == null ? null : app.getActiveFrame(), String.format(Intl.intl(
					"The model already holds \"%s\". Replace it with the pasted one (No keeps the model's)?"),
					Util.getName(existing)), Intl.intl("Paste"), JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.YES_OPTION)
				return PasteOverwrite.REPLACE_EXISTING;
			if (answer == JOptionPane.NO_OPTION)
				return PasteOverwrite.KEEP_EXISTING;
			// Cancel, or closing the dialog, ends the whole paste.
			throw new CancellationException();
		}

		/** @return the group a pasted object goes into: its list in the model. */
		public Object getPasteLocation(PyroMod m, Object pastedObj) {
			TVEntryPoint ep = TVEntryPoints.ep(pastedObj);
			// Null when the object has no tree entry point; taskPasteObjects then skips the
			// object.
			return ep == null ? null : ep.getCategoryRoot(m, pastedObj);
		}
	}

	/**
	 * @param copyNow
	 *            true to copy the objects now; false to copy them when they are pasted.
	 * @param flavors
	 *            {@link #PYRO_DATA_FLAVOR} and/or {@link #FDS_DATA_FLAVOR}.
	 * @return the selection for the clipboard.
	 */
	public static ObjectSelection copyObjects(PyroMod mod, Collection<? extends IPyroObject> objs, boolean copyNow,
			DataFlavor... flavors) throws IOException {
		List<DataFlavor> fl = Arrays.asList(flavors);
		PyroDataContainer data = null;
		if (fl.contains(PYRO_DATA_FLAVOR)) {
			data = new PyroDataContainer(new ArrayList<>(objs));
			// A copy made now keeps later edits of the model out of the clipboard. Without it, the
			// container holds the live objects.
			if (copyNow)
				data = theUtil.serialCopy(data);
		}
		// FDS text is always written from copies (see fdsText), whatever copyNow is.
		String fds = fl.contains(FDS_DATA_FLAVOR) ? fdsText(objs) : null;
		return new ObjectSelection(data, fds, PYRO_DATA_FLAVOR);
	}

	/**
	 * @return a fresh copy of the objects in the clipboard contents (model objects, or objects read from FDS text
	 *         for the destination model), or null if it holds neither.
	 */
	public static PyroDataContainer getClipboardObjects(Transferable contents, PyroMod dest) {
		try {
			if (contents != null && contents.isDataFlavorSupported(PYRO_DATA_FLAVOR))
				return theUtil.serialCopy((PyroDataContainer) contents.getTransferData(PYRO_DATA_FLAVOR));
			if (contents != null && contents.isDataFlavorSupported(FDS_DATA_FLAVOR))
				return readFdsText((String) contents.getTransferData(FDS_DATA_FLAVOR), dest);
		} catch (UnsupportedFlavorException | IOException e) {
			message(String.format(Intl.intl("The clipboard could not be read: %s"), e.getMessage()));
		}
		return null;
	}

	/** Pastes the objects into the model through its task manager. */
	public static void pasteObjects(PyroMod m, Collection<? extends IPyroObject> objs, String unprocessed,
			APasteCallback callback) throws CancellationException {
		// The task is built before exec is called. A CancellationException thrown by the callback
		// while it is built therefore leaves the model and its undo history unchanged.
		m.getTaskManager().exec(taskPasteObjects(m, objs, unprocessed, objs.size(), callback), Intl.intl("Paste"));
	}

	/**
	 * Makes the task that adds pasted objects (copies that belong to no model) to the model: each goes where the
	 * callback says; one whose name is taken in a list keyed by name is renamed; one equal to an object of its list
	 * replaces it or is dropped, as the callback answers. The objects they depend on (surfaces, particles, ...)
	 * are added too, unless the model holds an equal one already (then it is used) or the callback keeps the
	 * model's one.
	 * 
	 * @param est
	 *            the work estimate the task reports.
	 */
	public static Task taskPasteObjects(PyroMod m, Collection<? extends IPyroObject> objs, String unprocessed, int est,
			APasteCallback callback) throws CancellationException {
		List<IPyroObject> explicit = new ArrayList<>(objs);
		DepSnapshot snap = new DepSnapshot();
		for (IPyroObject o : explicit)
			snap.takeSnapshot(o);
		Set<IPyroObject> inPasted = new IdentityHashSet<>(Hierarchy.flatten(explicit, IPyroObject.class));
		// The estimate comes from the caller; fdsText passes 0 and pasteObjects passes the object
		// count.
		CompositeTask<PyroMod> task = new CompositeTask<PyroMod>(m) {
			@Override
			public int getEst() {
				return est;
			}
		};
		for (IPyroObject dep : snap.getAllDependedOn()) {
			// Skip an object that is being pasted, or whose direct parent is, because it arrives
			// with the pasted objects.
			if (inPasted.contains(dep) || dep.getParent() != null && inPasted.contains(dep.getParent()))
				continue;
			// A dependency with no tree entry point has no list to go into, so it is left as it
			// is.
			TVEntryPoint ep = TVEntryPoints.ep(dep);
			if (ep == null)
				continue;
			Composite<?> root = ep.getCategoryRoot(m, dep);
			IPyroObject existing = (IPyroObject) ep.getConflict(m, root, dep);
			// The model has nothing clashing with it, so the pasted copy is added to its category
			// list.
			if (existing == null) {
				task.addTask(new AddTask<>((Composite) root, dep));
			} else if (existing.equals(dep)
					|| callback.getReplaceModelObject(existing, dep) == PasteOverwrite.KEEP_EXISTING) {
				for (Dependency d : snap.getDependents(dep))
					task.addTask(d.source.taskReplaceDep(dep, existing));
			} else {
				// Otherwise the pasted dependency takes the place of the model's one, and the
				// model's users are pointed at it too.
				task.addTask(taskReplace(m, existing, dep));
			}
		}
		for (IPyroObject o : explicit) {
			Object loc = callback.getPasteLocation(m, o);
			// Any location that is not a Composite, including null, skips the object without a
			// message.
			if (!(loc instanceof Composite))
				continue;
			TVEntryPoint ep = TVEntryPoints.ep(loc);
			Composite<?> root = ep == null ? (Composite<?>) loc : ep.getCategoryRoot(m, loc);
			// A list keyed by name is never checked for conflicts. AddAutoRenameTask gives the
			// object a free name instead.
			boolean keyed = ep != null && ep.keysMembersByName(m, root);
			// Without an entry point there is no conflict check, so the object is added as it is.
			IPyroObject existing = keyed || ep == null ? null : (IPyroObject) ep.getConflict(m, root, o);
			if (existing == null)
				task.addTask(keyed ? new AddAutoRenameTask<>((Composite) loc, o) : new AddTask<>((Composite) loc, o));
			else if (callback.getReplaceModelObject(existing, o) == PasteOverwrite.REPLACE_EXISTING)
				task.addTask(taskReplace(m, existing, o));
		}
		// Blank or null text adds no record task, so a paste without records leaves the additional
		// records alone.
		if (unprocessed != null && !unprocessed.trim().isEmpty())
			task.addTask(new InsertAdditionalRecordsTask(m, unprocessed));
		return task;
	}

	/** @return the FDS text of the objects, written from a model that holds only copies of them. */
	private static String fdsText(Collection<? extends IPyroObject> objs) throws IOException {
		PyroMod tmp = new PyroMod();
		// The objects are copied so that pasting them into tmp leaves the originals in their own
		// model. KEEP_EXISTING means the user is never asked anything while the text is written.
		taskPasteObjects(tmp, theUtil.serialCopy(new ArrayList<>(objs)), "", 0, new APasteCallback() {
			@Override
			public PasteOverwrite getReplaceModelObject(IPyroObject existing, IPyroObject pasted) {
				return PasteOverwrite.KEEP_EXISTING;
			}
		}).run();
		return FDS.newRenderer(tmp).renderString(new FDSRenderProps());
	}

	/**
	 * @return the objects read from FDS text (references to objects the text does not define resolve to dest's),
	 *         without those every model holds, and the records that were not read.
	 */
	private static PyroDataContainer readFdsText(String text, PyroMod dest) throws IOException {
		PyroMod tmp = new PyroMod();
		try {
			// Parsing goes into tmp. References the text does not define are resolved against
			// dest's objects.
			FDS.newParser(FDS.V6).parseString(text, tmp, dest);
		} catch (FDSParseException e) {
			// Wrapped so that getClipboardObjects reports a parse failure like a read failure.
			throw new IOException(e);
		}
		// An empty model holds only the predefined objects. An equal match in it marks an object
		// that every model already has, so it is not pasted.
		PyroMod empty = new PyroMod();
		List<IPyroObject> objs = new ArrayList<>();
		for (Composite<?> list : tmp.getMembers()) {
			TVEntryPoint ep = TVEntryPoints.ep(list);
			for (IPyroObject o : list.getMembers()) {
				Object predefined = ep.getConflict(empty, ep.getCategoryRoot(empty, o), o);
				if (predefined == null || !predefined.equals(o))
					objs.add(o);
			}
		}
		// Removal happens after the scan so that no list changes while it is iterated. It leaves
		// the objects in no model, which taskPasteObjects expects.
		for (IPyroObject o : objs)
			((Composite<?>) o.getParent()).remove(o);
		return new PyroDataContainer(objs, tmp.getUnprocessedRecords());
	}

	/** @return the task that puts pasted in the place of existing, and points existing's users at it. */
	private static Task taskReplace(PyroMod m, IPyroObject existing, IPyroObject pasted) {
		CompositeTask<PyroMod> task = new CompositeTask<>(m);
		// Dependencies are read from m when the task is built. The users are repointed before the
		// replacement.
		for (Dependency d : m.getDependencies(existing).getDependents(existing))
			task.addTask(d.source.taskReplaceDep(existing, pasted));
		task.addTask(Tasks.replace(existing, pasted, true));
		return task;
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
