// Stand-in for the vendor library class thunderheadeng.scene3d.navtools.CursorTool (not available): written from its callers.
package thunderheadeng.scene3d.navtools;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.Util3D;
import thunderheadeng.gui.tool.Tool;
import thunderheadeng.scene3d.nativebuffered.Camera;
import thunderheadeng.scene3d.nativebuffered.OrthoCamera;
import thunderheadeng.scene3d.nativebuffered.View;

/**
 * The mouse tool of a view: the middle button orbits the camera (pans in an orthographic view, or with Shift), the
 * wheel zooms; with a selection logic, a left click selects what is under the mouse and a left drag selects what is
 * in the box; with a {@link ManipFunc}, a left press on a handle drags it. The keys held down are tracked.
 */
public class CursorTool implements Tool, MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
	/** How far (pixels) the mouse must move with a button down to drag rather than click. */
	public static final int DRAG_DISTANCE = 4;

	/** A pick ray: begin + t*dir. */
	public static class Ray {
		public final Point3d begin;
		public final Vector3d dir;

		public Ray(Point3d begin, Vector3d dir) {
			this.begin = begin;
			this.dir = dir;
		}
	}

	private final IToolController d_ctl;
	private final ISelectionLogic d_selLogic;
	private final Set<Integer> d_keys = new HashSet<>();
	private ManipFunc d_manip;
	private Point d_press, d_last;
	private boolean d_navigating, d_manipulating;

	/** @param logic what clicks select, or null for a tool that does not select */
	public CursorTool(IToolController ctl, ISelectionLogic logic) {
		d_ctl = ctl;
		d_selLogic = logic;
	}

	public IToolController getController() {
		return d_ctl;
	}

	public View getView() {
		return d_ctl.getView();
	}

	/** @param f the function that drags handles on a left press, or null */
	public void setManipFunc(ManipFunc f) {
		d_manip = f;
	}

	/** @return the key codes of the keys held down */
	public Set<Integer> getPressedKeys() {
		return Collections.unmodifiableSet(d_keys);
	}

	public boolean isKeyPressed(int keyCode) {
		return d_keys.contains(keyCode);
	}

	/** @return the ray from the near plane through the screen point (x, y) */
	public Ray getPickRay(Point3d screenPos) {
		Point3d begin = getView().screenToWorld(new Point3d(screenPos.x, screenPos.y, 0));
		Point3d end = getView().screenToWorld(new Point3d(screenPos.x, screenPos.y, 1));
		return new Ray(begin, Util3D.vector(begin, end));
	}

	@Override
	public void activate() {
		View v = getView();
		v.addMouseListener(this);
		v.addMouseMotionListener(this);
		v.addMouseWheelListener(this);
		v.addKeyListener(this);
	}

	@Override
	public void deactivate() {
		View v = getView();
		v.removeMouseListener(this);
		v.removeMouseMotionListener(this);
		v.removeMouseWheelListener(this);
		v.removeKeyListener(this);
		d_keys.clear();
		reset();
	}

	@Override
	public void finish() {
		reset();
	}

	@Override
	public void cancel() {
		reset();
	}

	@Override
	public void reset() {
		d_press = null;
		d_navigating = d_manipulating = false;
	}

	@Override
	public void repaintSurface() {
		getView().repaint();
	}

	/** @return whether the mouse button down moves the camera */
	protected boolean isNavigating() {
		return d_navigating;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		getView().requestFocusInWindow();
		d_press = d_last = e.getPoint();
		d_navigating = SwingUtilities.isMiddleMouseButton(e);
		d_manipulating = !d_navigating && SwingUtilities.isLeftMouseButton(e) && d_manip != null
				&& d_manip.mousePressed(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (d_navigating)
			navigate(e);
		else if (d_manipulating)
			d_manip.mouseDragged(e);
		d_last = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (d_navigating) {
			d_navigating = false;
		} else if (d_manipulating) {
			d_manipulating = false;
			d_manip.mouseReleased(e);
		} else if (d_selLogic != null && d_press != null && SwingUtilities.isLeftMouseButton(e)) {
			Point2d sp = new Point2d(e.getX(), e.getY());
			if (d_press.distance(e.getPoint()) < DRAG_DISTANCE)
				d_selLogic.selectSingle(this, e, sp, d_ctl.getPicker());
			else
				d_selLogic.selectMultiple(this, e, new Point2d(d_press.x, d_press.y), sp, d_ctl.getPicker());
		}
		d_press = null;
		repaintSurface();
	}

	private void navigate(MouseEvent e) {
		int dx = e.getX() - d_last.x, dy = e.getY() - d_last.y;
		Camera c = getView().getCamera();
		if (c instanceof OrthoCamera || e.isShiftDown()) {
			Point3d a = getView().worldToScreen(c.getTarget());
			c.pan(Util3D.vector(c.getTarget(), getView().screenToWorld(new Point3d(a.x - dx, a.y - dy, a.z))));
		} else {
			c.orbit(-dx * 0.01, -dy * 0.01);
		}
		repaintSurface();
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		getView().getCamera().zoom(Math.pow(1.1, -e.getPreciseWheelRotation()));
		repaintSurface();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		d_keys.add(e.getKeyCode());
	}

	@Override
	public void keyReleased(KeyEvent e) {
		d_keys.remove(e.getKeyCode());
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
