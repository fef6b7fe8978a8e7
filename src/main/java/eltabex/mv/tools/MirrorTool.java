/*
 * Mirror transform tool in which the first two points define the mirror line on the working plane.
 * On each new point it draws red markers and a red line through the first point toward the second,
 * extended both ways to the view frustum. It then feeds the mirror matrix, or identity, to the
 * transform manager, and it finishes once two points are committed.
 */
package eltabex.mv.tools;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.mv.ModelView;
import eltabex.mv.manip.TransformMgr;

import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.GeomGroup;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.scene3d.geom.IPrimProps;
import thunderheadeng.scene3d.geom.PropsBuilder;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.scene3d.tools.MouseHistory;

public class MirrorTool extends ATransformTool {

	public MirrorTool(final ModelView modelView, final TransformMgr xMgr, ModelScene scene, DrawProps drawProps) {
		super(modelView, xMgr, scene, drawProps);
	}

	protected Matrix4d getXform(Point3d ptStart, Point3d ptEnd) {
		// Crossing the plane normal with the drawn direction gives an in-plane vector
		// perpendicular to the line. As the mirror plane's normal through ptStart, it makes the
		// mirror plane contain both the drawn line and the working-plane normal.
		Vector3d cross = Util3D.cross(getWorkingPlane().getNormal(),
				Util3D.vector(ptStart, ptEnd));
		cross.normalize();
		Plane3d xformPlane = new Plane3d(cross, ptStart);
		return Util.mirrorMat(
				xformPlane.x, xformPlane.y, xformPlane.z, xformPlane.w);
	}
	public void pointAdded(MouseHistory sender, MouseHistory.Point point) {
		List<Point3d> allPoints = sender.getAllPoints();

		//Set the display
		List<IGeom> geoms = new ArrayList<IGeom>();
		PropsBuilder propsB = new PropsBuilder();
		if (allPoints.size() > 1) {
			Vector3d normal = Util3D.vector(allPoints.get(0), allPoints.get(1));
			// Projecting from the first point in both directions makes the guide line span the
			// whole view rather than stopping at the second point.
			Point3d pt0 = projectToFrustum(allPoints.get(0), normal);
			normal.negate(); //going other direction
			Point3d pt1 = projectToFrustum(allPoints.get(0), normal);
			geoms.add(new LineSeg(pt0, pt1));
			propsB.add(new IPrimProps.Edge(Color.RED, 3, IPrimProps.DEF_STIPPLE, 0));

			geoms.add(new Point(allPoints.get(1)));
			propsB.add(new IPrimProps.Vertex(Color.RED, 10));
		}
		if (allPoints.size() > 0) {
			geoms.add(new Point(allPoints.get(0)));
			propsB.add(new IPrimProps.Vertex(Color.RED, 10));		
		}
		updateToolDisplay(new GeomGroup(geoms), propsB.finalizeProps());

		//Set the transformation
		Matrix4d newXform = GeomConstants.IDENTITY4d;
		// A matrix the transform manager's DOF rejects leaves identity, so the preview shows no
		// mirroring rather than a disallowed one.
		if (allPoints.size() > 1) {
			Matrix4d candidate = getXform(allPoints.get(0), allPoints.get(1));
			if (getXformMgr().getDOF().accept(candidate))
				newXform = candidate;
		}
		// modify runs on every point, so with fewer than two points any earlier preview is reset
		// to identity.
		getXformMgr().modify(newXform);

		if (sender.committedSize() == 2)
			finish();
		repaintSurface();
	}
}
