package eltabex.mv.tools;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.domain.Floor;
import eltabex.geom.Geometry;
import eltabex.gui.MenuBuilder;
import eltabex.mv.ModelView;
import eltabex.mv.gui.ValueEditorUtil;
import eltabex.mv.tools.constraint.IConstraintGen;
import eltabex.mv.tools.constraint.WorkingPlaneConstraintGen;
import eltabex.mv.tools.popupmenu.IPopupMenuBuilder;

import thunderheadeng.geometry.Inter3D;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.gui.ValueEditor;
import thunderheadeng.scene3d.nativebuffered.Camera;
import thunderheadeng.scene3d.navtools.CursorTool;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.navtools.SnapMode;
import thunderheadeng.scene3d.picking.DefaultFilter;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.scene3d.picking.IsectInfo;
import thunderheadeng.scene3d.tools.MouseHistory;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Base of the model view's tools that take points with the mouse. The point under the mouse is snapped: to the
 * vertex, else the edge, within {@link #SNAP_TOLERANCE} pixels (or to the first hit of the tool's filter), else to
 * the tool's snap constraint (by default the working plane), else to the plane facing the camera through its target; with Shift held it is kept on an axis through {@link #getAngledSnapBasis()}. A left
 * click commits a point, a left drag commits its start and end; the points go to the click history, which tells
 * the tool ({@link #pointAdded}). The value editor takes typed points; the right button opens the tool's menu;
 * Escape cancels; Space tells the toggle listeners.
 */
public abstract class APyroTool extends CursorTool implements IPyroTool, MouseHistory.IListener, ValueEditor.IListener {
	/** How many pixels from the mouse a point is snapped to a vertex or an edge. */
	public static final double SNAP_TOLERANCE = 8;
	private static final IIsectFilter ANY_FILTER = new DefaultFilter(GeomType.VERTEX, GeomType.EDGE, GeomType.FACE_VERTEX,
			GeomType.FACE_EDGE);

	private final DrawProps d_props;
	private final ToolFunc<?> d_func;
	private final MouseHistory d_history = new MouseHistory();
	private final List<IToggleListener> d_toggleListeners = new ArrayList<>();
	private IPopupMenuBuilder d_menuBuilder;
	private IConstraintGen d_constraintGen = WorkingPlaneConstraintGen.INSTANCE;
	private SnapMode d_snapMode = SnapMode.ANY;
	private IIsectFilter d_snapFilter;
	private MouseHistory.Snap d_p1;
	private Point d_press;

	public APyroTool(IToolController ctl, DrawProps props, ToolFunc<?> func) {
		super(ctl, null);
		d_props = props;
		d_func = func;
		d_history.addListener(this);
	}

	public ModelView getModelView() {
		return (ModelView) getController();
	}

	@Override
	public DrawProps getProps() {
		return d_props;
	}

	public MouseHistory getClickHistory() {
		return d_history;
	}

	/** @return the snapped point under the mouse, or null */
	public MouseHistory.Snap getP1() {
		return d_p1;
	}

	@Override
	public Point3d getAngledSnapBasis() {
		return d_history.getLastCommitted();
	}

	@Override
	public void setMenuBuilder(IPopupMenuBuilder mb) {
		d_menuBuilder = mb;
	}

	@Override
	public IPopupMenuBuilder getMenuBuilder() {
		return d_menuBuilder;
	}

	@Override
	public void setConstraintGen(IConstraintGen gen) {
		d_constraintGen = gen;
	}

	@Override
	public IConstraintGen getConstraintGen() {
		return d_constraintGen;
	}

	@Override
	public void addToggleListener(IToggleListener li) {
		d_toggleListeners.add(li);
	}

	@Override
	public void removeToggleListener(IToggleListener li) {
		d_toggleListeners.remove(li);
	}

	@Override
	public IToggleListener[] getToggleListeners() {
		return d_toggleListeners.toArray(new IToggleListener[d_toggleListeners.size()]);
	}

	/** @return how points snap: ANY (vertices, then edges, of all objects) or the first hit of the filter */
	protected Pair<SnapMode, IIsectFilter> getSnapInfo() {
		return new Pair<>(d_snapMode, d_snapFilter);
	}

	/** @param filter the hits snapped to; null for all */
	protected void setSnapInfo(SnapMode mode, IIsectFilter filter) {
		d_snapMode = mode;
		d_snapFilter = filter;
	}

	/** @return where a point goes when nothing is snapped to, or null */
	public ISnapConstraint getSnapConstraint() {
		return d_constraintGen == null ? null : d_constraintGen.getConstraint(this);
	}

	public ISnapConstraint getWorkingPlaneConstraint() {
		return new PlaneConstraint(getWorkingPlane());
	}

	/** @return the horizontal plane at the elevation of the view's current floor (z = 0 with none) */
	public Plane3d getWorkingPlane() {
		Floor f = getModelView().getCurrentFloor();
		return new Plane3d(0, 0, 1, f == null ? 0 : -f.getElevation().getValue(Geometry.LU));
	}

	/** @return whether points snapped to the model are moved onto the working plane */
	protected boolean getSnapToWorkingPlane() {
		return true;
	}

	protected String getStatusMessage() {
		return d_p1 == null ? "" : String.format(Intl.intl("Location: %s"), toString(d_p1.p));
	}

	protected void updateStatusMessage() {
		getController().setStatusMessage(getStatusMessage());
	}

	/** Lets the value editor take the points: the first absolute, the next ones relative to the last one. */
	protected void initValueEditor(ValueEditor ve) {
		ve.setListener(this);
		ValueEditorUtil.configure(ve, "LOCATION", "OFFSET");
	}

	/** Adds the items of the tool's menu builder. */
	protected void addContextMenuActions(MenuBuilder mb) {
		if (d_menuBuilder != null) {
			mb.addSeparator();
			d_menuBuilder.buildMenu(this, mb);
		}
	}

	/** @return the point in the units values are shown in, e.g. "(1.000, 2.000, 0.000) m" */
	protected String toString(Point3d p) {
		Unit[] u = getModelView().getLengthUnits();
		return String.format("(%.3f, %.3f, %.3f) %s", UnitDouble.convert(p.x, u[0], u[1]),
				UnitDouble.convert(p.y, u[0], u[1]), UnitDouble.convert(p.z, u[0], u[1]), u[1]);
	}

	/** @return the length in the units values are shown in, e.g. "2.500 m" */
	protected String toString(double d) {
		Unit[] u = getModelView().getLengthUnits();
		return String.format("%.3f %s", UnitDouble.convert(d, u[0], u[1]), u[1]);
	}

	@Override
	public void activate() {
		super.activate();
		reset();
		ValueEditor ve = getModelView().getValueEditor();
		ve.setListener(null);
		initValueEditor(ve);
		ve.setRelative(false);
		updateStatusMessage();
	}

	@Override
	public void deactivate() {
		cancel();
		getModelView().getValueEditor().setListener(null);
		getController().setStatusMessage("");
		super.deactivate();
	}

	/** Ends the drawing: the tool is reset, ready to start again. */
	@Override
	public void finish() {
		clear();
	}

	@Override
	public void cancel() {
		clear();
	}

	private void clear() {
		reset();
		d_history.clear();
		d_p1 = null;
	}

	@Override
	public void reset() {
		d_history.clear();
		d_p1 = null;
		d_press = null;
		super.reset();
		getModelView().getValueEditor().setRelative(false);
		repaintSurface();
	}

	@Override
	public void valueEntered(ValueEditor src, double[] values) {
		if (values.length != 3) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		Unit[] u = getModelView().getLengthUnits();
		Point3d p = new Point3d(UnitDouble.convert(values[0], u[1], u[0]), UnitDouble.convert(values[1], u[1], u[0]),
				UnitDouble.convert(values[2], u[1], u[0]));
		Point3d last = d_history.getLastCommitted();
		if (src.isRelative() && last != null)
			p.add(last);
		d_history.addPoint(new MouseHistory.Snap(p, Collections.<IsectInfo> emptyList()), true);
		src.setRelative(d_history.committedSize() > 0);
	}

	/** @return the point under the mouse, snapped */
	protected MouseHistory.Snap snap(MouseEvent e) {
		Point2d sp = new Point2d(e.getX(), e.getY());
		Ray ray = getPickRay(new Point3d(sp.x, sp.y, 0));
		Pair<SnapMode, IIsectFilter> info = getSnapInfo();
		List<IsectInfo> hits = new ArrayList<>(getController().getPicker().pickPoints(getView(), sp,
				info.v2 != null ? info.v2 : ANY_FILTER, SNAP_TOLERANCE));
		if (info.v1 == SnapMode.ANY)
			hits.sort(Comparator.comparingInt(h -> h.type == GeomType.VERTEX || h.type == GeomType.FACE_VERTEX ? 0 : 1));
		Point3d p;
		if (!hits.isEmpty()) {
			p = new Point3d(hits.get(0).isectPoint);
			if (getSnapToWorkingPlane())
				p = getWorkingPlaneConstraint().snapPoint(p);
		} else {
			ISnapConstraint c = getSnapConstraint();
			Pair<Point3d, Point3d> r = c == null ? null : c.snapRay(ray.begin, ray.dir);
			p = r != null ? r.v1 : viewPlanePoint(ray);
		}
		Point3d basis = getAngledSnapBasis();
		if (basis != null && isKeyPressed(KeyEvent.VK_SHIFT)) {
			Vector3d d = Util3D.vector(basis, p);
			int axis = Util3D.getClosestAxis(d);
			p = new Point3d(axis == 0 ? p.x : basis.x, axis == 1 ? p.y : basis.y, axis == 2 ? p.z : basis.z);
		}
		return new MouseHistory.Snap(p, hits);
	}

	/** @return where the ray crosses the plane facing the camera through its target */
	private Point3d viewPlanePoint(Ray ray) {
		Camera c = getView().getCamera();
		Point3d target = c.getTarget();
		double t = Inter3D.linePlaneIntersectionT(ray.begin, ray.dir, new Plane3d(c.getViewVector(target), target), 1e-12);
		return Double.isNaN(t) ? ray.begin : Util3D.linePoint(ray.begin, ray.dir, t);
	}

	void movePoint(MouseEvent e) {
		d_p1 = snap(e);
		d_history.addPoint(d_p1, false);
		updateStatusMessage();
	}

	void pressPoint(MouseEvent e) {
		d_p1 = snap(e);
		d_press = e.getPoint();
		d_history.addPoint(d_p1, true);
	}

	void releasePoint(MouseEvent e) {
		boolean dragged = d_press != null && d_press.distance(e.getPoint()) >= DRAG_DISTANCE;
		if (dragged || d_p1 == null)
			d_p1 = snap(e);
		if (dragged)
			d_history.addPoint(d_p1, true, true);
		d_press = null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ToolFunc<APyroTool> func() {
		return (ToolFunc) d_func;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		func().mouseMoved(this, e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		if (isNavigating())
			return;
		if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
			showContextMenu(e);
		else if (SwingUtilities.isLeftMouseButton(e))
			func().mousePressed(this, e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		boolean nav = isNavigating();
		super.mouseDragged(e);
		if (!nav && SwingUtilities.isLeftMouseButton(e))
			func().mouseDragged(this, e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		boolean nav = isNavigating();
		super.mouseReleased(e);
		if (!nav && SwingUtilities.isLeftMouseButton(e))
			func().mouseReleased(this, e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancel();
		else if (e.getKeyCode() == KeyEvent.VK_SPACE)
			for (IToggleListener l : getToggleListeners())
				l.toolToggled(this);
	}

	private void showContextMenu(MouseEvent e) {
		JPopupMenu menu = new JPopupMenu();
		addContextMenuActions(new MenuBuilder(menu));
		if (menu.getComponentCount() > 0 && getView().isShowing())
			menu.show(getView(), e.getX(), e.getY());
	}

	/** How a tool handles the mouse: points follow the mouse, a click or a drag commits them. */
	public static class ToolFunc<T extends APyroTool> implements IPyroFunc {
		public void mouseMoved(T tool, MouseEvent evt) {
			tool.movePoint(evt);
		}

		public void mousePressed(T tool, MouseEvent evt) {
			tool.pressPoint(evt);
		}

		public void mouseDragged(T tool, MouseEvent evt) {
			tool.movePoint(evt);
		}

		public void mouseReleased(T tool, MouseEvent evt) {
			tool.releasePoint(evt);
		}
	}

	/** Keeps points on a plane. */
	private static class PlaneConstraint implements ISnapConstraint {
		private final Plane3d d_plane;

		PlaneConstraint(Plane3d plane) {
			d_plane = plane;
		}

		@Override
		public Pair<Point3d, Point3d> snapRay(Point3d origin, Vector3d direction) {
			double t = Inter3D.linePlaneIntersectionT(origin, direction, d_plane, 1e-12);
			if (Double.isNaN(t) || t < 0)
				return null;
			Point3d p = Util3D.linePoint(origin, direction, t);
			return new Pair<>(p, p);
		}

		@Override
		public Point3d snapPoint(Point3d p) {
			return Util3D.linePoint(p, d_plane.getNormal(), -d_plane.distance(p));
		}

		@Override
		public ISnapConstraint transform(Matrix4d m) {
			return new PlaneConstraint(d_plane.transformBy(m));
		}
	}
}
