/*
 * Builds one view with two scenes on it, the main one and one for transforms, each filled by its
 * own DisplayManager, and hands both managers to the TransformMgr. The mouse tools are registered
 * with a ToolManager along with a ToolMeta that setTool reads when a tool is chosen. Model events
 * arrive in update, pass to the display manager and the grid snapper, and may reframe the camera.
 * The menus keep no state of their own: each one reads the view's current settings every time it
 * opens.
 */
package eltabex.mv;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Unit;

import eltabex.ActionsMesh;
import eltabex.EltaBexColors;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Floor;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.geom.ISurfObj;
import eltabex.domain.geom.ModelComposite;
import eltabex.geom.Geometry;
import eltabex.gui.MenuBuilder;
import eltabex.gui.MouseSelectionLogic;
import eltabex.mv.displays.DisplayManager;
import eltabex.mv.displays.EventResult;
import eltabex.mv.manip.ManipHook;
import eltabex.mv.manip.TransformMgr;
import eltabex.mv.snappers.CompositeModelGridSnapper;
import eltabex.mv.tools.APyroTool;
import eltabex.mv.tools.DrawPlaneGeomTool;
import eltabex.mv.tools.DrawProps;
import eltabex.mv.tools.DrawToolBridge;
import eltabex.mv.tools.DrawWallGeomTool;
import eltabex.mv.tools.ManipFunc;
import eltabex.mv.tools.MeasureTool;
import eltabex.mv.tools.MeshAutoAxisChooser;
import eltabex.mv.tools.MirrorTool;
import eltabex.mv.tools.Pyro3DSelector;
import eltabex.mv.tools.SurfacePickerTool;
import eltabex.mv.tools.ToolMeta;
import eltabex.mv.tools.ToolUtil;
import eltabex.mv.tools.TranslateTool;
import eltabex.mv.tools.constraint.NoConstraintGen;
import eltabex.mv.tools.constraint.WorkingPlaneConstraintGen;
import eltabex.mv.tools.popupmenu.SnapConstraintMenuBuilder;
import eltabex.unitsystem.UnitSystem;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.gui.ValueEditor;
import thunderheadeng.gui.guiAction;
import thunderheadeng.gui.tool.Tool;
import thunderheadeng.gui.tool.ToolManager;
import thunderheadeng.scene3d.manip.ManipMgr;
import thunderheadeng.scene3d.nativebuffered.Camera;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.nativebuffered.OrthoCamera;
import thunderheadeng.scene3d.nativebuffered.PerspectiveCamera;
import thunderheadeng.scene3d.nativebuffered.SceneRenderOptions;
import thunderheadeng.scene3d.nativebuffered.View;
import thunderheadeng.scene3d.navtools.CursorTool;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.picking.GeomPicker;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventObserver;

/**
 * The 3D view of a model: the view (the renderer stand-in) with its camera, the displays of the model's objects,
 * the mouse tools (select, draw walls, split meshes, measure, pick surface or colour, translate, mirror) with the
 * value editor and status line below the view, and the camera and tool menus. It follows the model's events.
 */
public class ModelView implements IToolController, IEventObserver {
	/** The snapper that adds no snap points. */
	public static final int SNAP_NONE = 0;
	/** The snapper that snaps to the meshes' division lines (also shown in orthographic views). */
	public static final int SNAP_MESH_GRID = 2;

	/**
	 * Used for the initial perspective camera and for both conversions in setPerspective, so
	 * switching camera type keeps the apparent size of the target.
	 */
	private static final double FOV = Math.toRadians(45);

	private final PyroMod d_domain;
	private final EltaBexColors d_colors;
	private final View d_view;
	private final JPanel d_comp = new JPanel(new BorderLayout());
	private final ValueEditor d_valueEditor = new ValueEditor();
	private final JLabel d_status = new JLabel(" ");
	/**
	 * Both scenes draw on d_view. d_scene holds the model's displays; d_xformScene has its own
	 * DisplayManager, which TransformMgr is given alongside the main one.
	 */
	private final ModelScene d_scene, d_xformScene;
	private final PyroDrawProps d_drawProps;
	private final SceneRenderOptions d_renderOptions = new SceneRenderOptions();
	/**
	 * The grid display manager and the display filter of d_dispMgr are shared by the snapper,
	 * ManipHook, the snapping mode and the mesh-part visibility methods.
	 */
	private final DisplayManager d_dispMgr, d_xformDispMgr;
	private final CompositeModelGridSnapper d_gridSnapper;
	private final GeomPicker d_picker;
	private final ManipMgr d_manipMgr = new ManipMgr();
	private final TransformMgr d_xformMgr;
	private final ToolManager d_toolMgr = new ToolManager();
	private final SnapConstraintMenuBuilder d_snapMenu;
	private final CursorTool d_selectTool;
	private final DrawWallGeomTool d_wallTool;
	private final DrawPlaneGeomTool d_splitTool;
	private final MeasureTool d_measureTool;
	private final SurfacePickerTool d_pickTool;
	private final TranslateTool d_translateTool;
	private final MirrorTool d_mirrorTool;
	private Floor d_floor;
	/**
	 * Holds SNAP_NONE or SNAP_MESH_GRID; setCurrentSnapper refreshes the grid displays on every
	 * change.
	 */
	private int d_snapper = SNAP_NONE;
	/**
	 * Starts true and stays true until the model first has visible, finite bounds. update acts on
	 * that one change from true to false and frames the model once.
	 */
	private boolean d_empty = true;

	/**
	 * Construction order follows the dependencies: the scenes need the view, the snapper needs
	 * d_dispMgr's grid manager, the manipulator and transform managers need both display managers,
	 * and several tools need those managers. Filling the displays, observing the model, measuring
	 * emptiness and framing come last, so the first event reaches a fully wired view.
	 */
	public ModelView(PyroMod domain, EltaBexColors colors) {
		d_domain = domain;
		d_colors = colors;
		d_drawProps = new PyroDrawProps(domain);
		// The starting eye at (-10,-10,10) looks at the origin with Z up; resetView(null) at the
		// end of the constructor reframes it at once.
		d_view = new View(new PerspectiveCamera(new Point3d(-10, -10, 10), new Point3d(), new Vector3d(0, 0, 1), FOV));
		d_scene = new ModelScene(d_view);
		d_xformScene = new ModelScene(d_view);
		JPanel bar = new JPanel(new BorderLayout(12, 0));
		bar.add(d_valueEditor, BorderLayout.WEST);
		bar.add(d_status, BorderLayout.CENTER);
		d_comp.add(d_view, BorderLayout.CENTER);
		d_comp.add(bar, BorderLayout.SOUTH);

		d_dispMgr = new DisplayManager(domain, this, d_scene);
		d_xformDispMgr = new DisplayManager(domain, this, d_xformScene);
		d_gridSnapper = new CompositeModelGridSnapper(d_dispMgr.d_gridDispMan);
		d_picker = new GeomPicker(test -> d_domain.getGeomLocator().find(test, false));
		new ManipHook(domain, this, d_manipMgr, d_scene, d_dispMgr.d_dispFilter);
		d_xformMgr = new TransformMgr(domain, d_dispMgr, d_xformDispMgr);

		d_selectTool = new CursorTool(this, new Pyro3DSelector(new MouseSelectionLogic(domain)));
		d_selectTool.setManipFunc(new ManipFunc(this, d_manipMgr, d_picker, d_scene));
		// wallProps is a single object shared by the wall tool, the surface picker tool and the
		// wall tool's menu builder. Every other tool gets its own DrawProps.
		DrawProps wallProps = new DrawProps();
		d_wallTool = new DrawWallGeomTool(this, wallProps);
		d_splitTool = new DrawPlaneGeomTool(this, new DrawProps(), new MeshAutoAxisChooser(domain, true));
		d_measureTool = new MeasureTool(this, new DrawProps());
		d_pickTool = new SurfacePickerTool(domain, this, new DrawProps(), wallProps);
		d_translateTool = new TranslateTool(this, d_xformMgr, d_scene, new DrawProps());
		d_mirrorTool = new MirrorTool(this, d_xformMgr, d_scene, new DrawProps());
		d_snapMenu = new SnapConstraintMenuBuilder(Intl.intl("Snap to Working Plane"), WorkingPlaneConstraintGen.INSTANCE,
				Intl.intl("Snap to View Plane"), NoConstraintGen.INSTANCE);
		// These four tools get only the snap-constraint menu. The wall tool's builder below adds
		// surface and colour submenus and then the same constraints.
		for (APyroTool t : Arrays.asList(d_splitTool, d_measureTool, d_translateTool, d_mirrorTool))
			t.setMenuBuilder(d_snapMenu);
		d_wallTool.setMenuBuilder((tool, mb) -> {
			// A wall on empty geometry is built here just to read the surface filter that walls
			// accept, so the surface submenu offers only those surfaces.
			ISurfObj wall = (ISurfObj) wallProps.newObject(DrawProps.ObjType.WALL, EmptyGeom.INSTANCE);
			ToolUtil.addSurfSubmenu(domain, tool.getProps(), wall.getSurfFilter(), mb);
			ToolUtil.addColorSubmenu(domain, tool.getProps(), mb);
			mb.addSeparator();
			d_snapMenu.buildMenu(tool, mb);
		});
		// setTool reads ToolMeta's clearSelection flag, so of these tools only the wall tool
		// clears the selection when it is chosen. The second value is the DrawProps object type,
		// or null.
		d_toolMgr.addTool(d_selectTool, new ToolMeta(false, null));
		d_toolMgr.addTool(d_wallTool, new ToolMeta(true, DrawProps.ObjType.WALL));
		d_toolMgr.addTool(d_splitTool, new ToolMeta(false, DrawProps.ObjType.MESH_SPLIT));
		for (Tool t : Arrays.asList(d_measureTool, d_pickTool, d_translateTool, d_mirrorTool))
			d_toolMgr.addTool(t, new ToolMeta(false, null));
		new DrawToolBridge(domain, this, d_dispMgr, d_toolMgr);

		d_dispMgr.addAll();
		d_gridSnapper.addAll(domain);
		domain.getEvents().addObserver(this);
		// Measured after the displays are filled and the observer is added. A model that already
		// has objects therefore starts with d_empty false, and its first event does not trigger a
		// second framing.
		d_empty = getModelBounds().isEmpty();
		resetView(null);
		// setTool reads the tool's ToolMeta from the tool manager, so every tool is registered
		// before this call.
		setTool(d_selectTool);
	}

	/** @return the component to put in a window: the view, the value editor and the status line */
	public JComponent getComponent() {
		return d_comp;
	}

	/** @return the component the view draws on */
	public JComponent getRenderComp() {
		return d_view;
	}

	public View getMainView() {
		return d_view;
	}

	public PyroMod getDomain() {
		return d_domain;
	}

	public EltaBexColors getColors() {
		return d_colors;
	}

	public PyroDrawProps getDrawProps() {
		return d_drawProps;
	}

	/** @return the render options of the view with the index (the model view has one view, 0) */
	public SceneRenderOptions getRenderOptions(int view) {
		return d_renderOptions;
	}

	public ValueEditor getValueEditor() {
		return d_valueEditor;
	}

	public DrawWallGeomTool getWallTool() {
		return d_wallTool;
	}

	public DrawPlaneGeomTool getSplitMeshTool() {
		return d_splitTool;
	}

	public MeasureTool getMeasureTool() {
		return d_measureTool;
	}

	public SurfacePickerTool getSurfacePickerTool() {
		return d_pickTool;
	}

	/** @return the group new obstructions go in */
	public ModelComposite getNewObstructionGroup() {
		return d_domain.getObstructions();
	}

	/** @return the model's length unit and the unit lengths are shown in */
	public Unit[] getLengthUnits() {
		// Element 0 is the geometry's unit and element 1 the unit chosen for showing lengths;
		// callers take them by position.
		return new Unit[] { Geometry.LU, UnitSystem.getSource(UnitSystem.LENGTH).getUnit() };
	}

	/** @return the floor shown (its meshes' parts and plan image), or null for the whole building */
	public Floor getCurrentFloor() {
		return d_floor;
	}

	/** @return {@link #SNAP_NONE} or {@link #SNAP_MESH_GRID} */
	public int getCurrentSnapper() {
		return d_snapper;
	}

	public void setCurrentSnapper(int snapper) {
		d_snapper = snapper;
		// The grid displays are refreshed because what they show depends on the current snapper.
		d_dispMgr.d_gridDispMan.updateAll();
		d_view.repaint();
	}

	/** Shows or hides a part of all meshes: {@link GridVis}.Outline, Boundary or Divisions. */
	public void setGridPartVisible(Class<?> part, boolean visible) {
		// Visibility is kept per part type for all meshes at once. Visible means no filter on the
		// type; hidden means every object of the type is filtered.
		if (visible)
			d_dispMgr.d_dispFilter.removeFilter(part);
		else
			d_dispMgr.d_dispFilter.filterAllOfType(part);
	}

	public boolean isGridPartVisible(Class<?> part) {
		return !d_dispMgr.d_dispFilter.isFilteringAllOf(part);
	}

	public boolean isPerspective() {
		return d_view.getCamera() instanceof PerspectiveCamera;
	}

	/** Switches between the perspective and the orthographic camera, keeping what is looked at and its size. */
	public void setPerspective(boolean persp) {
		// Returning here also keeps the cast below from being applied to the wrong camera type.
		if (persp == isPerspective())
			return;
		Camera c = d_view.getCamera();
		Point3d eye = c.getEye(), target = c.getTarget();
		if (persp) {
			Vector3d back = Util3D.vector(target, eye);
			back.normalize();
			// The distance puts the frustum's height at the target equal to the orthographic
			// height: height/2 = dist·tan(FOV/2). For a height of 10, tan(22.5°) ≈ 0.4142, so dist
			// ≈ 12.07 along the old line of sight.
			double dist = ((OrthoCamera) c).getHeight() / 2 / Math.tan(FOV / 2);
			d_view.setCamera(new PerspectiveCamera(Util3D.linePoint(target, back, dist), target, c.getUp(), FOV));
		} else {
			// The inverse formula uses the camera's own field of view: an eye 12.07 from the
			// target at 45° gives a height of about 10. The eye stays where it was.
			double height = 2 * eye.distance(target) * Math.tan(((PerspectiveCamera) c).getFieldOfView() / 2);
			d_view.setCamera(new OrthoCamera(eye, target, c.getUp(), height));
		}
		// The grid displays are updated after every change of camera type.
		d_dispMgr.d_gridDispMan.updateAll();
	}

	/**
	 * Looks at the whole model along an axis: Z from the top, Y from the front, X from the left; null for an
	 * isometric view.
	 */
	public void resetView(Geometry.Axis axis) {
		// Null looks along (1,1,-1), that is down and diagonally across the model. For Z the axis
		// vector is negated so that the top view looks downward; X and Y use the axis vector as it
		// is.
		Vector3d dir = axis == null ? new Vector3d(1, 1, -1) : new Vector3d(axis.toVec());
		if (axis == Geometry.Axis.Z)
			dir.negate();
		// Up is +Y for the top view, because +Z would be parallel to the viewing direction there;
		// every other view uses +Z.
		d_view.getCamera().fit(getModelBounds(), dir, axis == Geometry.Axis.Z ? new Vector3d(0, 1, 0)
				: new Vector3d(0, 0, 1));
		d_view.repaint();
	}

	/** Shows the whole model, looking from the same direction. */
	public void zoomExtents() {
		Camera c = d_view.getCamera();
		// Keeps the current eye-to-target direction and up vector; only the camera's position
		// changes to fit the bounds.
		c.fit(getModelBounds(), Util3D.vector(c.getEye(), c.getTarget()), c.getUp());
		d_view.repaint();
	}

	/** @return the bounds of the visible objects, less those without finite bounds (a planar slice's whole plane) */
	private AABox getModelBounds() {
		// An empty box is returned when nothing visible has finite bounds.
		AABox box = new AABox();
		for (IPyroGeomSrc g : d_domain.getAllGeom()) {
			AABox b = g.getBounds();
			// A single sum covers all three axes: any infinite or NaN extent makes the sum
			// non-finite, so an infinite plane is skipped along with anything else unbounded.
			if (g.isVisible() && Double.isFinite(b.getMaxX() - b.getMinX() + b.getMaxY() - b.getMinY()
					+ b.getMaxZ() - b.getMinZ()))
				box.add(b);
		}
		return box;
	}

	/** Makes the tool current (clearing the selection if the tool asks for it), with its cursor. */
	public void setTool(Tool tool) {
		// meta may be null or some other type; only a ToolMeta with clearSelection set clears the
		// selection.
		Object meta = d_toolMgr.getProps(tool).meta;
		if (meta instanceof ToolMeta && ((ToolMeta) meta).clearSelection)
			d_domain.getSelectionModel().clearSelection();
		// The surface picker has its own cursor, the select tool the default cursor, and every
		// other tool a crosshair.
		d_view.setCursor(tool == d_pickTool ? SurfacePickerTool.CURSOR
				: Cursor.getPredefinedCursor(tool == d_selectTool ? Cursor.DEFAULT_CURSOR : Cursor.CROSSHAIR_CURSOR));
		d_toolMgr.setCurrentTool(tool);
	}

	@Override
	public View getView() {
		return d_view;
	}

	@Override
	public GeomPicker getPicker() {
		return d_picker;
	}

	@Override
	public void setStatusMessage(String msg) {
		// A single space rather than empty text keeps the label's preferred height, so the status
		// bar does not shrink.
		d_status.setText(msg == null || msg.isEmpty() ? " " : msg);
	}

	/** Updates the displays and snappers; looks at the whole model when it was replaced or gets its first objects. */
	@Override
	public void update(Events events) {
		// The displays are updated first, so the bounds measured below reflect this batch of
		// events.
		d_dispMgr.processEvents(events, new EventResult());
		d_gridSnapper.processEvents(events);
		boolean wasEmpty = d_empty;
		// Emptiness is rechecked only while it is still true. After the model has had objects
		// once, deleting them all and drawing again does not reframe the view.
		if (d_empty)
			d_empty = getModelBounds().isEmpty();
		// The view reframes when the model gains its first visible objects, or whenever the model
		// reports EVT_MODEL_CHANGED, whatever its emptiness.
		if (wasEmpty && !d_empty || events.getEvents(PyroMod.class).containsChange(PyroMod.EVT_MODEL_CHANGED))
			resetView(null);
		d_view.repaint();
	}

	/** @return the Camera menu: perspective or orthographic, standard views, zoom to fit, mesh parts shown */
	public JMenu createCameraMenu() {
		// The check marks are set each time the menu opens, so they reflect changes made
		// elsewhere, for example by toolbar actions.
		JMenu menu = new JMenu(Intl.intl("Camera"));
		JRadioButtonMenuItem persp = new JRadioButtonMenuItem(action(Intl.intl("Perspective"), () -> setPerspective(true)));
		JRadioButtonMenuItem ortho = new JRadioButtonMenuItem(action(Intl.intl("Orthographic"), () -> setPerspective(false)));
		group(menu, persp, ortho);
		menu.addSeparator();
		menu.add(action(Intl.intl("Top View"), () -> resetView(Geometry.Axis.Z)));
		menu.add(action(Intl.intl("Front View"), () -> resetView(Geometry.Axis.Y)));
		menu.add(action(Intl.intl("Left View"), () -> resetView(Geometry.Axis.X)));
		menu.add(action(Intl.intl("Isometric View"), () -> resetView(null)));
		menu.add(action(Intl.intl("Zoom to Fit"), this::zoomExtents));
		menu.addSeparator();
		JCheckBoxMenuItem outline = gridPartItem(menu, Intl.intl("Show Mesh Outlines"), GridVis.Outline.class);
		JCheckBoxMenuItem boundary = gridPartItem(menu, Intl.intl("Show Mesh Boundaries"), GridVis.Boundary.class);
		JCheckBoxMenuItem divisions = gridPartItem(menu, Intl.intl("Show Mesh Divisions"), GridVis.Divisions.class);
		onOpen(menu, () -> {
			persp.setSelected(isPerspective());
			ortho.setSelected(!isPerspective());
			outline.setSelected(isGridPartVisible(GridVis.Outline.class));
			boundary.setSelected(isGridPartVisible(GridVis.Boundary.class));
			divisions.setSelected(isGridPartVisible(GridVis.Divisions.class));
		});
		return menu;
	}

	/** @return the Tools menu: the mouse tools, snapping to the mesh grid and the snap constraints */
	public JMenu createToolsMenu() {
		JMenu menu = new JMenu(Intl.intl("Tools"));
		Tool[] tools = { d_selectTool, d_wallTool, d_splitTool, d_measureTool, d_pickTool, d_translateTool, d_mirrorTool };
		// The items must stay in the same order as tools: onOpen pairs them by index. The split
		// item uses ActionsMesh.SplitMeshAction instead of a setTool call.
		JRadioButtonMenuItem[] items = {
				new JRadioButtonMenuItem(action(Intl.intl("Select Objects"), () -> setTool(d_selectTool))),
				new JRadioButtonMenuItem(action(Intl.intl("Draw Wall"), () -> setTool(d_wallTool))),
				new JRadioButtonMenuItem(new ActionsMesh.SplitMeshAction(this)),
				new JRadioButtonMenuItem(action(Intl.intl("Measure Distance"), () -> setTool(d_measureTool))),
				new JRadioButtonMenuItem(action(Intl.intl("Pick Surface or Color"), () -> setTool(d_pickTool))),
				new JRadioButtonMenuItem(action(Intl.intl("Translate Selection"), () -> setTool(d_translateTool))),
				new JRadioButtonMenuItem(action(Intl.intl("Mirror Selection"), () -> setTool(d_mirrorTool))) };
		group(menu, items);
		menu.addSeparator();
		JCheckBoxMenuItem snapGrid = new JCheckBoxMenuItem(action(Intl.intl("Snap to Mesh Grid"),
				() -> setCurrentSnapper(d_snapper == SNAP_MESH_GRID ? SNAP_NONE : SNAP_MESH_GRID)));
		menu.add(snapGrid);
		JMenu constraints = new JMenu(Intl.intl("Snap Constraint"));
		menu.add(constraints);
		onOpen(menu, () -> {
			for (int i = 0; i < tools.length; i++)
				items[i].setSelected(tools[i] == d_toolMgr.getCurrentTool());
			snapGrid.setSelected(d_snapper == SNAP_MESH_GRID);
			// The constraint submenu is rebuilt from the current tool at every opening, and
			// disabled when that tool is not an APyroTool.
			constraints.removeAll();
			Tool t = d_toolMgr.getCurrentTool();
			constraints.setEnabled(t instanceof APyroTool);
			if (t instanceof APyroTool)
				d_snapMenu.buildMenu((APyroTool) t, new MenuBuilder(constraints.getPopupMenu()));
		});
		return menu;
	}

	private JCheckBoxMenuItem gridPartItem(JMenu menu, String name, Class<?> part) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem();
		// The item is created first so the lambda can capture it. Swing toggles a check box item
		// before firing its action, so isSelected already gives the new state.
		item.setAction(action(name, () -> setGridPartVisible(part, item.isSelected())));
		menu.add(item);
		return item;
	}

	/**
	 * The ButtonGroup keeps one item selected at a time. The cast holds because both callers pass
	 * radio button menu items.
	 */
	private static void group(JMenu menu, AbstractButton... items) {
		ButtonGroup g = new ButtonGroup();
		for (AbstractButton b : items) {
			g.add(b);
			menu.add((JMenuItem) b);
		}
	}

	private static void onOpen(JMenu menu, Runnable r) {
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				// Runs when the menu is selected, before its popup shows, so the refreshed states
				// are what the user sees.
				r.run();
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	private static guiAction action(String name, Runnable r) {
		return new guiAction(name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				r.run();
			}
		};
	}
}
