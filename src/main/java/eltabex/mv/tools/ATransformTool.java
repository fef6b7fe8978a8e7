package eltabex.mv.tools;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.domain.geom.GenericGeomSrc;
import eltabex.mv.ModelView;
import eltabex.mv.displays.GeomDisplayMgr;
import eltabex.mv.manip.TransformMgr;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.nativebuffered.ModelScene;

/**
 * Base of the tools that move the selection by a transform made from the points taken: the transform manager
 * previews and commits it; the tool shows its own construction lines in the scene. With Ctrl held the selection is
 * copied rather than moved.
 */
public abstract class ATransformTool extends APyroTool {
	private final TransformMgr d_xformMgr;
	private final ModelScene d_scene;
	private GenericGeomSrc d_toolGeom;
	private GeomDisplayMgr.Display d_toolDisp;

	public ATransformTool(ModelView mv, TransformMgr xformMgr, ModelScene scene, DrawProps props) {
		super(mv, props, new ToolFunc<ATransformTool>());
		d_xformMgr = xformMgr;
		d_scene = scene;
	}

	public TransformMgr getXformMgr() {
		return d_xformMgr;
	}

	@Override
	protected String getStatusMessage() {
		return d_xformMgr.canTransform() ? super.getStatusMessage() : Intl.intl("Select the objects to transform.");
	}

	/** Shows the tool's construction geometry (replacing what it showed). */
	protected void updateToolDisplay(IGeom geom, IPropsSrc props) {
		if (d_toolGeom == null) {
			d_toolGeom = new GenericGeomSrc("", geom, props);
			d_toolDisp = new GeomDisplayMgr.Display(getModelView().getDrawProps(), d_toolGeom);
			d_scene.addObjects(Arrays.asList(d_toolDisp.getDisplayObjs()));
		} else {
			d_toolGeom.setGeom(geom, false);
			d_toolGeom.setDisplayProps(props);
			d_toolDisp.update();
		}
	}

	/** @return where the ray from p along dir leaves the part of the world the view shows */
	protected Point3d projectToFrustum(Point3d p, Vector3d dir) {
		ConvexHull hull = getView().getFrustum(new Point2d(0, 0),
				new Point2d(getView().getScreenWidth(), getView().getScreenHeight()));
		double t = Double.POSITIVE_INFINITY;
		for (Plane3d pl : hull.planes) {
			double dn = pl.getNormal().dot(dir);
			if (dn < 0)
				t = Math.min(t, Math.max(0, pl.distance(p)) / -dn);
		}
		return Util3D.linePoint(p, dir, Double.isInfinite(t) ? 1 : t);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		super.keyPressed(e);
		d_xformMgr.setCopyMode(isKeyPressed(KeyEvent.VK_CONTROL));
	}

	@Override
	public void keyReleased(KeyEvent e) {
		super.keyReleased(e);
		d_xformMgr.setCopyMode(isKeyPressed(KeyEvent.VK_CONTROL));
	}

	@Override
	public void finish() {
		d_xformMgr.setCopyMode(isKeyPressed(KeyEvent.VK_CONTROL));
		d_xformMgr.end(true);
		super.finish();
	}

	@Override
	public void cancel() {
		d_xformMgr.end(false);
		super.cancel();
	}

	@Override
	public void reset() {
		if (d_toolDisp != null) {
			d_scene.removeObjects(Arrays.asList(d_toolDisp.getDisplayObjs()));
			d_toolDisp.dispose();
			d_toolDisp = null;
			d_toolGeom = null;
		}
		super.reset();
	}
}
