// Stand-in for the vendor library class thunderheadeng.scene3d.nativebuffered.View (not available): written from its callers.
package thunderheadeng.scene3d.nativebuffered;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;

/**
 * The Swing component showing scenes through a camera. The renderer is not part of the stand-in: the view paints
 * its background only, while the conversions between world and screen points are computed for real. Until the
 * component is laid out, its preferred size is used as the screen size.
 */
public class View extends JComponent {
	private Camera d_camera;

	public View(Camera camera) {
		d_camera = camera;
		setPreferredSize(new Dimension(640, 480));
		setBackground(new Color(0x33, 0x3a, 0x44));
		setOpaque(true);
		setFocusable(true);
	}

	public Camera getCamera() {
		return d_camera;
	}

	public void setCamera(Camera camera) {
		d_camera = camera;
		repaint();
	}

	/** @return the width used for the projection */
	public int getScreenWidth() {
		return getWidth() > 0 ? getWidth() : getPreferredSize().width;
	}

	/** @return the height used for the projection */
	public int getScreenHeight() {
		return getHeight() > 0 ? getHeight() : getPreferredSize().height;
	}

	/** @return (x, y) in pixels and the depth (0 near plane, 1 far plane) of the world point */
	public Point3d worldToScreen(Point3d p) {
		return d_camera.worldToScreen(p, getScreenWidth(), getScreenHeight());
	}

	/** @return the world point of the screen point (x, y in pixels, z the depth: 0 near plane, 1 far plane) */
	public Point3d screenToWorld(Point3d s) {
		return d_camera.screenToWorld(s, getScreenWidth(), getScreenHeight());
	}

	/**
	 * @return the part of the world seen through the screen rectangle with corners a and b (at least a pixel
	 *         wide), bounded by the near and far planes
	 */
	public ConvexHull getFrustum(Point2d a, Point2d b) {
		double x0 = Math.min(a.x, b.x), x1 = Math.max(Math.max(a.x, b.x), x0 + 1);
		double y0 = Math.min(a.y, b.y), y1 = Math.max(Math.max(a.y, b.y), y0 + 1);
		Point3d inside = screenToWorld(new Point3d((x0 + x1) / 2, (y0 + y1) / 2, 0.5));
		Point3d n00 = screenToWorld(new Point3d(x0, y0, 0)), n10 = screenToWorld(new Point3d(x1, y0, 0));
		Point3d n01 = screenToWorld(new Point3d(x0, y1, 0)), n11 = screenToWorld(new Point3d(x1, y1, 0));
		Point3d f00 = screenToWorld(new Point3d(x0, y0, 1)), f10 = screenToWorld(new Point3d(x1, y0, 1));
		Point3d f01 = screenToWorld(new Point3d(x0, y1, 1));
		return new ConvexHull(plane(n00, n01, f00, inside), plane(n10, n11, f10, inside), plane(n00, n10, f00, inside),
				plane(n01, n11, f01, inside), plane(n00, n10, n01, inside), plane(f00, f10, f01, inside));
	}

	/** @return the plane through a, b and c with its normal towards the inside point */
	private static Plane3d plane(Point3d a, Point3d b, Point3d c, Point3d inside) {
		Vector3d n = Util3D.cross(Util3D.vector(a, b), Util3D.vector(a, c));
		if (n.dot(Util3D.vector(a, inside)) < 0)
			n.negate();
		return new Plane3d(n, a);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
