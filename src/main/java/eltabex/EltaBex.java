/*
 * Sets up the program's model and model view, optionally with a main window, and keeps window
 * settings taken from arguments until the window is shown. Each constructor makes a new model and
 * a model view over it; only then can the frame be built, because the frame holds the view's
 * component, a tree of the model and a menu bar whose actions act on that model. Arguments only
 * record size, location and file name; the window picks up size and location when it is created
 * or, if it already exists, at once, and the file is opened only after the window is visible. In
 * the plug-in constructor no window is built, and the host's frame, when it is a JFrame, owns the
 * program's dialogs instead.
 */
package eltabex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

import eltabex.domain.tasks.GroupGeomTask;
import eltabex.gui.grid.MeshEditorDlg;
import eltabex.gui.grid.RefineMeshTask;
import eltabex.gui.output.guiOutputUtil;
import eltabex.io.fds.FDSRenderProps;
import eltabex.mv.ModelView;
import eltabex.treeview.ModelTree;
import eltabex.unitsystem.EnglishUS;
import eltabex.unitsystem.SIUS;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.gui.Application;

/**
 * The program: one model, shown in the main window (menus, model tree, status line).
 * Started with {@code main}: each argument is given to {@link #procArgs(String)}, then the window is shown.
 */
public class EltaBex extends Application {
	/**
	 * The model shared by the model view, the tree and every menu action; the model view is built
	 * over it.
	 */
	private final PyroMod d_mod;
	private UnitSystem d_units = SIUS.getInstance();
	private JFrame d_frame;
	private ModelTree d_tree;
	private JLabel d_status;
	/**
	 * These stay null until the menu bar is built, which is why setUnitSystem checks d_siItem
	 * before syncing them.
	 */
	private JRadioButtonMenuItem d_siItem, d_englishItem;
	/**
	 * Default window size; replaced by a -sz argument.
	 */
	private Dimension d_size = new Dimension(1000, 700);
	/**
	 * Null means no -loc argument was given, and the platform places the window.
	 */
	private Point d_loc;
	/**
	 * Only the last file argument counts, since each one replaces the one before.
	 */
	private String d_fileArg;
	private String d_appName = Intl.intl("EltaBex");
	private final FDSRenderProps d_renderProps = new FDSRenderProps();
	private final EltaBexColors d_colors = new EltaBexColors();
	private final ModelView d_mv;

	/** Creates the program with its main window (not yet shown). */
	public EltaBex() {
		this(true);
	}

	/**
	 * @param window
	 *            false to create the program without a window.
	 */
	public EltaBex(boolean window) {
		// The model must exist before the model view that shows it, and both before createFrame,
		// which uses them.
		d_mod = new PyroMod(true);
		d_mv = new ModelView(d_mod, d_colors);
		if (window)
			createFrame();
	}

	/**
	 * Creates the program without a window, inside another program (the plug-in's host).
	 * 
	 * @param appName
	 *            the host's name, the title of the messages the program shows.
	 * @param installDir
	 *            the host's installation folder (this program's resources are on its class path).
	 * @param hostFrame
	 *            the host's window, owner of the program's dialogs; may be null.
	 */
	public EltaBex(String appName, String installDir, Frame hostFrame) {
		// Builds no window; d_frame is set below only when the host's frame is a JFrame, so with
		// any other frame or null, showApp would build the program's own window.
		this(false);
		d_appName = appName;
		if (hostFrame instanceof JFrame)
			d_frame = (JFrame) hostFrame;
	}

	/** @return the name shown in the titles of the program's messages. */
	public String getAppName() {
		return d_appName;
	}

	public static EltaBex getApp() {
		return (EltaBex) Application.getApp();
	}

	public static void main(String[] args) {
		EltaBex app = new EltaBex();
		for (String a : args)
			app.procArgs(a);
		app.showApp();
	}

	/** @return the current model. */
	public PyroMod getMediator() {
		return d_mod;
	}

	/** @return the units values are shown and entered in. */
	public UnitSystem getUnitSystem() {
		return d_units;
	}

	public void setUnitSystem(UnitSystem units) {
		// The menu item matching the new unit system's type is selected.
		d_units = units;
		if (d_siItem != null) {
			d_siItem.setSelected(units instanceof SIUS);
			d_englishItem.setSelected(units instanceof EnglishUS);
		}
	}

	@Override
	public JFrame getActiveFrame() {
		// Null for a windowless instance until showApp builds a frame, unless a host JFrame was
		// given.
		return d_frame;
	}

	/** @return the options FDS files are written with. */
	public FDSRenderProps getFDSRenderProps() {
		return d_renderProps;
	}

	public ModelView getModelView() {
		return d_mv;
	}

	public EltaBexColors getColorManager() {
		return d_colors;
	}

	public ModelTree getModelTree() {
		return d_tree;
	}

	/** Shows a message in the status line. */
	public void setStatus(String text) {
		// The status label exists only once the frame has been built, so messages are dropped
		// before that.
		if (d_status != null)
			d_status.setText(text);
	}

	/**
	 * Takes one program argument: {@code -szW,H} (window size), {@code -locX,Y} (window location), or the name of a
	 * model file to open or an FDS file to import when the window shows.
	 */
	public void procArgs(String arg) {
		// "-sz" and "-loc" must be tested before the general "-" case; for example "-sz800,600"
		// passes "800,600" to twoInts and gives 800×600.
		if (arg.startsWith("-sz")) {
			int[] v = twoInts(arg.substring(3));
			d_size = new Dimension(v[0], v[1]);
		} else if (arg.startsWith("-loc")) {
			int[] v = twoInts(arg.substring(4));
			d_loc = new Point(v[0], v[1]);
		} else if (arg.startsWith("-")) {
			// Any other argument beginning with a dash stops argument processing with an
			// exception.
			throw new IllegalArgumentException(String.format(Intl.intl("Unknown argument: %s"), arg));
		} else {
			d_fileArg = arg;
		}
		// The default constructor has already built the frame before main passes the arguments, so
		// size and location are applied again here for them to take effect.
		if (d_frame != null) {
			d_frame.setSize(d_size);
			if (d_loc != null)
				d_frame.setLocation(d_loc);
		}
	}

	private static int[] twoInts(String s) {
		// For example "1,2,3" splits into three parts and is refused; spaces around each number
		// are trimmed, and a part that is not a number throws NumberFormatException.
		String[] parts = s.split(",");
		if (parts.length != 2)
			throw new IllegalArgumentException(String.format(Intl.intl("Expected two numbers: %s"), s));
		return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
	}

	/** Shows the main window, then opens the model file (*.psm) or imports the FDS file given as argument. */
	public void showApp() {
		// A windowless instance gets its own frame here.
		if (d_frame == null)
			createFrame();
		d_frame.setVisible(true);
		// The extension test ignores case, so "Plan.PSM" opens as a model; any other file name is
		// imported as FDS.
		if (d_fileArg != null && d_fileArg.toLowerCase().endsWith(".psm"))
			Actions.openModel(d_mod, new File(d_fileArg));
		else if (d_fileArg != null)
			Actions.importFDS(d_mod, d_fileArg);
	}

	private void createFrame() {
		d_frame = new JFrame(Intl.intl("EltaBex"));
		d_frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		d_frame.setJMenuBar(createMenuBar());
		d_tree = new ModelTree(d_mod);
		d_status = new JLabel(" ");
		d_status.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		// Model tree on the left and the model view on the right, with the divider 280 pixels from
		// the left edge.
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(d_tree), d_mv.getComponent());
		split.setDividerLocation(280);
		d_frame.getContentPane().add(split, BorderLayout.CENTER);
		d_frame.getContentPane().add(d_status, BorderLayout.SOUTH);
		d_frame.setSize(d_size);
		// With no -loc argument the platform picks the place.
		if (d_loc != null)
			d_frame.setLocation(d_loc);
		else
			d_frame.setLocationByPlatform(true);
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();

		JMenu file = new JMenu(Intl.intl("File"));
		file.add(Actions.action(this, Intl.intl("Open Model..."), Actions::openModel));
		file.add(Actions.action(this, Intl.intl("Save Model..."), Actions::saveModel));
		file.addSeparator();
		file.add(Actions.action(this, Intl.intl("Import FDS..."), Actions::importFDS));
		file.add(Actions.action(this, Intl.intl("Export FDS..."), Actions::exportFDS));
		file.addSeparator();
		file.add(Actions.exit(this));
		bar.add(file);

		JMenu edit = new JMenu(Intl.intl("Edit"));
		edit.add(Actions.undo(this));
		edit.add(Actions.redo(this));
		edit.addSeparator();
		edit.add(Actions.action(this, Intl.intl("Delete"), Actions::delete));
		edit.add(Actions.rename(this));
		edit.add(Actions.action(this, Intl.intl("Copy"), Actions::copy));
		edit.add(Actions.action(this, Intl.intl("Paste"), Actions::paste));
		edit.addSeparator();
		edit.add(Actions.action(this, Intl.intl("Select by Color"), Actions::selectByColor));
		edit.add(Actions.action(this, Intl.intl("Select Referencing Objects"), Actions::selectReferencing));
		// Refreshes the Edit menu's items each time it opens.
		edit.addMenuListener(Actions.updateOnOpen(edit));
		bar.add(edit);

		JMenu model = new JMenu(Intl.intl("Model"));
		model.add(Actions.action(this, Intl.intl("HVAC..."), Actions::editHvac));
		model.add(Actions.action(this, Intl.intl("Devices..."), Actions::editDevices));
		JMenu evac = new JMenu(Intl.intl("Evacuation"));
		// The evacuation record names are used as menu text without translation; each action
		// passes its own type to editEvac.
		for (String type : new String[] { "EVAC", "EXIT", "ENTR", "CORR", "EVHO", "EVSS", "DOOR", "PERS" })
			evac.add(Actions.action(this, type + "...", m -> Actions.editEvac(m, type)));
		model.add(evac);
		model.addSeparator();
		// These lambdas read d_frame when clicked, not when built, so they use whatever frame is
		// current then, including a host's frame.
		model.add(Actions.action(this, Intl.intl("New Mesh..."), m -> MeshEditorDlg.create(m, d_frame)));
		model.add(Actions.action(this, Intl.intl("Edit Mesh..."), Actions::editMesh));
		model.add(Actions.action(this, Intl.intl("Refine or Coarsen Meshes..."), m -> RefineMeshTask.refineSelected(m, d_frame)));
		model.addSeparator();
		model.add(Actions.action(this, Intl.intl("Properties..."), Actions::editProperties));
		// The translation key includes the dots, for example "Rotate...".
		for (String kind : new String[] { "Translate", "Rotate", "Scale", "Mirror" })
			model.add(Actions.action(this, Intl.intl(kind + "..."), m -> Actions.transform(m, kind)));
		model.addSeparator();
		model.add(Actions.action(this, Intl.intl("Enable for Output"), m -> Actions.setEnabled(m, true)));
		model.add(Actions.action(this, Intl.intl("Disable for Output"), m -> Actions.setEnabled(m, false)));
		model.add(Actions.action(this, Intl.intl("Sort by Name"), Actions::sortByName));
		model.addSeparator();
		model.add(Actions.action(this, Intl.intl("Group into Obstruction"),
				m -> Actions.group(m, GroupGeomTask.ConvertType.OBSTRUCTION)));
		model.add(Actions.action(this, Intl.intl("Group into Hole"), m -> Actions.group(m, GroupGeomTask.ConvertType.HOLE)));
		model.add(Actions.action(this, Intl.intl("Group into Generic Object"),
				m -> Actions.group(m, GroupGeomTask.ConvertType.GENERIC)));
		model.add(Actions.action(this, Intl.intl("Explode"), Actions::explode));
		model.add(Actions.action(this, Intl.intl("Rasterize"), Actions::rasterize));
		model.addSeparator();
		model.add(Actions.action(this, Intl.intl("Open Mesh Boundaries"), Actions::openMeshBoundaries));
		model.add(Actions.action(this, Intl.intl("Additional Records..."), Actions::editAdditionalRecords));
		bar.add(model);

		JMenu output = new JMenu(Intl.intl("Output"));
		output.add(Actions.action(this, Intl.intl("Slices..."), m -> guiOutputUtil.editSlices(m, d_frame)));
		output.add(Actions.action(this, Intl.intl("Statistics..."), m -> guiOutputUtil.editStatistics(m, d_frame)));
		output.add(Actions.action(this, Intl.intl("Boundary Quantities..."), m -> guiOutputUtil.editBoundaryQuantities(m, d_frame)));
		output.add(Actions.action(this, Intl.intl("Plot3D Quantities..."), m -> guiOutputUtil.editPlot3dQuantities(m, d_frame)));
		bar.add(output);

		JMenu view = new JMenu(Intl.intl("View"));
		view.add(Actions.action(this, Intl.intl("Show"), m -> Actions.show(m, true)));
		view.add(Actions.action(this, Intl.intl("Hide"), m -> Actions.show(m, false)));
		view.add(Actions.action(this, Intl.intl("Show Only Selected Objects"), Actions::showOnlySelection));
		view.add(Actions.action(this, Intl.intl("Show All"), Actions::showAll));
		view.addSeparator();
		JMenu units = new JMenu(Intl.intl("Units"));
		// Putting both unit items in one group lets only one of them be selected at a time.
		ButtonGroup group = new ButtonGroup();
		d_siItem = new JRadioButtonMenuItem(Actions.units(this, SIUS.getInstance(), Intl.intl("SI")));
		d_englishItem = new JRadioButtonMenuItem(Actions.units(this, EnglishUS.getInstance(), Intl.intl("English")));
		group.add(d_siItem);
		group.add(d_englishItem);
		units.add(d_siItem);
		units.add(d_englishItem);
		view.add(units);
		view.addSeparator();
		view.add(d_mv.createCameraMenu());
		bar.add(view);
		bar.add(d_mv.createToolsMenu());
		// Selects the radio item for the current units; this can only work now that both items
		// exist.
		setUnitSystem(d_units);
		return bar;
	}
}
