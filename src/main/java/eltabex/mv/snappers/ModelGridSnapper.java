package eltabex.mv.snappers;

import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.jscience.physics.units.Unit;

import eltabex.domain.Floor;
import eltabex.domain.Grid;
import eltabex.geom.Geometry;
import eltabex.mv.displays.GridDisplay;
import eltabex.mv.displays.GridDisplayManager;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Inter2D;
import thunderheadeng.geometry.Inter3D;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.Mesh;
import thunderheadeng.geometry.objs.Point;
import thunderheadeng.geometry.objs.Quad;
import thunderheadeng.geometry.objs.Triangle;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.picking.DefaultFilter;
import thunderheadeng.scene3d.picking.GeomType;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.theUtil;

/**
 * ModelSnapper producing snaps on the specified grid
 */
public class ModelGridSnapper implements IGridSnapper {
	private final GridDisplayManager	d_dispMgr;
	/** the grid */
	private final Grid					d_grid;
	// gridlines
	private double[]					d_xSnaps;
	private double[]					d_ySnaps;
	private double[]					d_zSnaps;
	// active floor (null means entire building)
	private Floor						d_activeFloor;
	
	public ModelGridSnapper(GridDisplayManager dispMgr, Grid grid) {
		d_dispMgr = dispMgr;
		d_grid = grid;
		d_activeFloor = null;
		resetData();
	}
	
	/**
	 * set active floor (null = whole building). Only used by the vertical grid
	 * lines.
	 */
	public void setActiveFloor(Floor active) {
		d_activeFloor = active;
	}
	
	/** reset d_xSnaps, d_ySnaps and d_zSnaps */
	public void resetData() {
		// Snaps and active bounds both use Geometry.LU, so they compare without conversion.
		Unit u = Geometry.LU;
		Point3d min = d_grid.getMinPoint().getValue(u);
		Point3d max = d_grid.getMaxPoint().getValue(u);
		{
			UnitDouble[] xLinePos = d_grid.getXLinePositions();
			// getIsectDivs binary-searches these arrays, so line positions must come in ascending
			// order.
			d_xSnaps = new double[xLinePos.length];
			for (int i = 0; i < xLinePos.length; i++) {
				d_xSnaps[i] = xLinePos[i].getValue(u);
			}
			// ensure first/last lines set on boundary plane
			if (xLinePos.length > 0) {
				// The end lines are pinned to the grid min and max so a ray hit on a box plane
				// matches them exactly, not a stored position off by rounding. With a single line
				// the max value wins.
				d_xSnaps[0] = min.x;
				d_xSnaps[d_xSnaps.length - 1] = max.x;
			}
		}
		{
			UnitDouble[] yLinePos = d_grid.getYLinePositions();
			d_ySnaps = new double[yLinePos.length];
			for (int i = 0; i < yLinePos.length; i++) {
				d_ySnaps[i] = yLinePos[i].getValue(u);
			}
			// ensure first/last lines set on boundary plane
			if (yLinePos.length > 0) {
				d_ySnaps[0] = min.y;
				d_ySnaps[d_ySnaps.length - 1] = max.y;
			}
		}
		{
			UnitDouble[] zLinePos = d_grid.getZLinePositions();
			d_zSnaps = new double[zLinePos.length];
			for (int i = 0; i < zLinePos.length; i++) {
				d_zSnaps[i] = zLinePos[i].getValue(u);
			}
			// ensure first/last lines set on boundary plane
			if (zLinePos.length > 0) {
				d_zSnaps[0] = min.z;
				d_zSnaps[d_zSnaps.length - 1] = max.z;
			}
		}
	}
	
	// DisplayObj methods
	
	public DisplayGeom getDisplayGeom(IDisplayProps props) {
		return DisplayGeom.EMPTY; // all display done by GridDisplayManager
	}
	
	// IGridSnapper methods
	
	/** get visibility of grid */
	public boolean[] getVisibility() {
		// Index 0 gates the computed line, vertex and cell picks, index 1 the surface mesh, index
		// 2 the outline mesh.
		GridDisplay gridDisp = d_dispMgr.getDisplay(d_grid);
		// A grid with no display counts as fully hidden, so every pick on it yields nothing.
		return gridDisp == null ? new boolean[] { false, false, false }
				: gridDisp.getVisibility();
	}
	
	public boolean isVisible() {
		boolean[] dispVis = getVisibility();
		return dispVis[0] || dispVis[1] || dispVis[2];
	}
	
	public void setVisible(boolean visible) {
		// all control done by GridDisplayMgr
	}
	
	/** the grid being snapped to */
	public Grid getGrid() {
		return d_grid;
	}
	
	// IBoxPickable methods
	
	/** the bounds */
	public AABox getBounds() {
		return d_grid.getBounds();
	}
	
	public void getAll(IBoxCollector collector, IIsectFilter filter) {
		// Adds the whole snapper whenever the filter accepts it, regardless of visibility or
		// geometry.
		if (filter.acceptPickObject(this)) collector.add(this);
	}
	
	/** does this grid snapper intersect the specified hull? */
	protected boolean intersectsBox(Object ctx, IIsectFilter filter,
			ConvexHull hull) {
		boolean vert = filter.acceptGeomType(this, GeomType.VERTEX);
		boolean edge = filter.acceptGeomType(this, GeomType.EDGE);
		
		boolean face = filter.acceptGeomType(this, GeomType.FACE)
				|| filter.acceptGeomType(this, GeomType.FACE_EDGE)
				|| filter.acceptGeomType(this, GeomType.FACE_VERTEX);
		boolean[] dispVis = getVisibility();
		
		if (dispVis[1] && face) {
			GridDisplay gridDisp = d_dispMgr.getDisplay(d_grid);
			if (gridDisp != null) {
				Mesh surfaceMesh = gridDisp.getSurfaceMesh();
				// The surface mesh is tested for faces only, whichever face-related type the
				// caller accepted.
				DefaultFilter faceFilter = new DefaultFilter(GeomType.FACE);
				if (surfaceMesh.intersectsBox(ctx, faceFilter, hull)) return true;
			}
		}
		
		if (dispVis[2] && edge) {
			GridDisplay gridDisp = d_dispMgr.getDisplay(d_grid);
			if (gridDisp != null
					&& gridDisp.getOutlineMesh().intersectsBox(ctx, filter,
							hull)) return true;
		}
		
		if (dispVis[0] && !vert && edge) {
			// only vertical grid lines
		}
		return false;
	}
	
	public void pickBox(IBoxCollector collector, IIsectFilter filter,
			ConvexHull hull) {
		if (!filter.acceptPickObject(this)) return;
		if (intersectsBox(this, filter, hull)) {
			collector.add(this); // picked explicitly - no partial data
		}
	}
	
	// IPointPickable methods
	
	public void pickPoints(IIsectCollector collector, IIsectFilter filter,
			Point3d start, Point3d end, Vector3d dir, ITest<AABox> boundsTest) {
		if (!filter.acceptPickObject(this)) return;
		
		boolean vert = filter.acceptGeomType(this, GeomType.VERTEX);
		boolean edge = filter.acceptGeomType(this, GeomType.EDGE);
		
		boolean face = filter.acceptGeomType(this, GeomType.FACE)
				|| filter.acceptGeomType(this, GeomType.FACE_EDGE)
				|| filter.acceptGeomType(this, GeomType.FACE_VERTEX);
		boolean[] dispVis = getVisibility();
		
		if (dispVis[1] && face) {
			GridDisplay gridDisp = d_dispMgr.getDisplay(d_grid);
			if (gridDisp != null) {
				DefaultFilter faceFilter = new DefaultFilter(GeomType.FACE);
				Vector3d viewVec = d_dispMgr.getMV().getMainView().getCamera()
						.getViewVector(start);
				Mesh surfaceMesh = gridDisp.getSurfaceMesh();
				// Indices are read three per triangle, so their count must be a multiple of three.
				for (int i = 0; i < surfaceMesh.indices.length;) {
					Point3d p1 = surfaceMesh.vertices[surfaceMesh.indices[i++]];
					Point3d p2 = surfaceMesh.vertices[surfaceMesh.indices[i++]];
					Point3d p3 = surfaceMesh.vertices[surfaceMesh.indices[i++]];
					Triangle tri = new Triangle(p1, p2, p3);
					// one-sided pick - only pick if in front
					if (viewVec.dot(tri.getNormal()) >= 0) {
						tri.pickPoints(collector, faceFilter, this, start, end,
								dir, boundsTest);
					}
				}
			}
		}
		
		if (dispVis[2] && edge) {
			GridDisplay gridDisp = d_dispMgr.getDisplay(d_grid);
			if (gridDisp != null) {
				Mesh outlineMesh = gridDisp.getOutlineMesh();
				outlineMesh.pickPoints(collector, filter, this, start, end, dir,
						boundsTest);
			}
		}
		
		if (dispVis[0] && (vert || edge)) { // vertex or horizontal grid lines
			// intersect pick ray with the active bounds
			PlaneIsect pi = getPlaneIsect(true, start, dir);
			if (pi == null) return;
			
			// find divs on each axis for intersection
			double[] xdiv = getIsectDivs(pi.lxdiv, pi.lx);
			double[] ydiv = getIsectDivs(pi.lydiv, pi.ly);
			
			if (vert) {
				// add vertices
				for (double x : xdiv) {
					for (double y : ydiv) {
						Point3d wp = pi.localToWorld(x, y);
						
						collector.add(this, wp, GeomType.VERTEX, new Point(wp));
					}
				}
			}
			if (edge) {
				// One division on each axis: report a zero-length edge at that crossing.
				if (xdiv.length == 1 && ydiv.length == 1) {
					Point3d wp = pi.localToWorld(xdiv[0], ydiv[0]);
					collector.add(this, wp, GeomType.EDGE, new LineSeg(wp, wp));
				} else {
					// generate one or two line segments, enclosing (lx, ly)
					ArrayList<double[]> segs = new ArrayList<double[]>(4);
					// horizontal segments
					if (xdiv.length == 2) {
						for (double y : ydiv) {
							segs.add(new double[] { xdiv[0], y, xdiv[1], y });
						}
					}
					// vertical segments
					if (ydiv.length == 2) {
						for (double x : xdiv) {
							segs.add(new double[] { x, ydiv[0], x, ydiv[1] });
						}
					}
					for (double[] seg : segs) {
						// The snap point is the point on the segment nearest the hit; the whole
						// segment is reported as the geometry.
						Point2d nearest = Inter2D.nearestToLineSeg(
								new Point2d(pi.lx, pi.ly), new Point2d(seg[0],
										seg[1]), new Point2d(seg[2], seg[3]));
						
						collector.add(this, pi.localToWorld(nearest.x,
								nearest.y), GeomType.EDGE, new LineSeg(pi
								.localToWorld(seg[0], seg[1]), pi.localToWorld(
								seg[2], seg[3])));
					}
				}
			}
		}
	}
	
	public void pickCells(IIsectCollector collector, Point3d start, Vector3d dir, ITest<AABox> boundsTest) {
		if (!getVisibility()[0]) return; // no horizontal grid lines
		// intersect pick ray with the active bounds
		PlaneIsect pi = getPlaneIsect(false, start, dir);
		if (pi == null) return;

		// find divs on each axis for intersection
		double[] xdiv = getIsectDivs(pi.lxdiv, pi.lx);
		double[] ydiv = getIsectDivs(pi.lydiv, pi.ly);
		// we need a Face
		if (xdiv.length < 2 || ydiv.length < 2) {
			// no face
			return;
		}
		Point3d pv00 = pi.localToWorld(xdiv[0], ydiv[0]);
		Point3d pv10 = pi.localToWorld(xdiv[1], ydiv[0]);
		Point3d pv11 = pi.localToWorld(xdiv[1], ydiv[1]);
		Point3d pv01 = pi.localToWorld(xdiv[0], ydiv[1]);
		
		Quad face = new Quad(pv00, pv10, pv11, pv01);
		Vector3d normal = face.getNormal();
		// Reversing the corner order flips the winding so the quad normal agrees with the box
		// plane's normal.
		boolean flipped = normal.dot(pi.planeEq.getNormal()) < 0;
		if (flipped) { // flip normal if necessary
			face = new Quad(face.p4, face.p3, face.p2, face.p1);
		}
		// The reported point is the ray hit, not a corner or the centre of the cell.
		Point3d isect = pi.localToWorld(pi.lx, pi.ly);
		collector.add(this, isect, GeomType.FACE, face);
	}
	
	/**
	 * get divisions for specified coordinates. returns an array of one or two
	 * bounding divisions (one if coordinate is on division line).
	 */
	private static double[] getIsectDivs(double[] divs, double coord) {
		// When coord is absent, binarySearch returns -(insertion point) - 1, so this gives the
		// last division below coord. With divs {0, 1, 2}: 1.5 and 1.0 both give {1, 2}, -0.5 gives
		// {0}, and 2.0 and 2.5 give {2}. An empty divs array makes divs[0] throw.
		int divI = Arrays.binarySearch(divs, coord);
		if (divI < 0) divI = -divI - 2;
		int index = divI + 1;
		if (divI >= 0 && index < divs.length) {
			return new double[] { divs[divI], divs[index] };
		} else if (index == 0) {
			// leading edge
			return new double[] { divs[0] };
		} else if (divI == divs.length - 1) {
			// trailing edge
			return new double[] { divs[divI] };
		}
		return new double[0];
	}
	
	/** helper class used for converting plane intersection to local coords */
	private static class PlaneIsect {
		/** plane equation */
		public final Plane3d	planeEq;
		/** plane orientation (0 = xy, 1 = xz, 2 = yz) */
		public final int		plane;
		/** plane x divisions */
		public final double[]	lxdiv;
		/** plane y divisions (in plane) */
		public final double[]	lydiv;
		/** intersection point x (in plane) */
		public final double		lx;
		/** intersection point y (in plane) */
		public final double		ly;
		/** intersection point z */
		public final double		lz;
		
		public PlaneIsect(Plane3d planeEq, int plane, double[] lxdiv,
				double[] lydiv, double lx, double ly, double lz) {
			super();
			this.planeEq = planeEq;
			this.plane = plane;
			this.lxdiv = lxdiv;
			this.lydiv = lydiv;
			this.lx = lx;
			this.ly = ly;
			this.lz = lz;
		}
		
		/** convert plane coords to world coords */
		public Point3d localToWorld(double x, double y) {
			// Inverse of the mapping in getPlaneIsect; lz is the coordinate along the plane
			// normal.
			switch (plane) {
			case 0:
				return new Point3d(x, y, lz);
			case 1:
				return new Point3d(x, lz, y);
			case 2:
				return new Point3d(lz, x, y);
			default:
				return null;
			}
		}
	} // end PlaneIsect
	
	/**
	 * get the nearest intersection of the specified pick ray with the sides of
	 * the active bounds, optionally skipping sides facing away from the camera.
	 */
	private PlaneIsect getPlaneIsect(boolean useViewport, Point3d pickStart,
			Vector3d pickDirection) {
		AABox activeBounds = getActiveBounds();
		// The order matters: i % 3 is 0 for the z planes, 1 for the y planes and 2 for the x
		// planes, matching PlaneIsect.plane.
		Plane3d[] boxPlanes = { // in bottom, front, left, top, back, right order
		new Plane3d(0, 0, 1, -activeBounds.getMinZ()),
				new Plane3d(0, 1, 0, -activeBounds.getMinY()),
				new Plane3d(1, 0, 0, -activeBounds.getMinX()),
				new Plane3d(0, 0, -1, activeBounds.getMaxZ()),
				new Plane3d(0, -1, 0, activeBounds.getMaxY()),
				new Plane3d(-1, 0, 0, activeBounds.getMaxX()) };
		PlaneIsect result = null;
		double minDist2 = Double.MAX_VALUE;
		
		Vector3d viewVector = null;
		if (useViewport) {
			viewVector = d_dispMgr.getMV().getMainView().getCamera()
					.getViewVector(pickStart);
		}
		for (int i = 0; i < 6; i++) {
			Plane3d boxPlane = boxPlanes[i];
			// viewVector is only read when useViewport is true, so it is non-null here.
			if (useViewport && viewVector.dot(boxPlane.getNormal()) > 0) {
				continue; // box face facing away
			}
			double dist2 = Inter3D.linePlaneIntersectionT(pickStart,
					pickDirection, boxPlane, 1e-06);
			// NaN means no single hit point; hits behind the start point are skipped.
			if (Double.isNaN(dist2) || theUtil.lt0(dist2, 1e-06)) {
				continue; // behind or parallel
			}
			
			// On a tie, as at a box edge, the later plane replaces the earlier one.
			if (dist2 > minDist2) {
				continue; // further than closest
			}
			minDist2 = dist2;
			
			Point3d isect = Util3D.linePoint(pickStart, pickDirection, dist2);
			// Projects the hit onto the plane's two axes and keeps the third coordinate as lz. The
			// division arrays are chosen to match those axes.
			switch (i % 3) {
			case 0:
				result = new PlaneIsect(boxPlane, i % 3, d_xSnaps, d_ySnaps,
						isect.x, isect.y, isect.z);
				break;
			case 1:
				result = new PlaneIsect(boxPlane, i % 3, d_xSnaps, d_zSnaps,
						isect.x, isect.z, isect.y);
				break;
			case 2:
				result = new PlaneIsect(boxPlane, i % 3, d_ySnaps, d_zSnaps,
						isect.y, isect.z, isect.x);
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	/** get active bounds of this grid for snapping (floor or whole building) */
	private AABox getActiveBounds() {
		Point3d min = d_grid.getMinPoint().getPoint3dValue(Geometry.LU);
		Point3d max = d_grid.getMaxPoint().getPoint3dValue(Geometry.LU);
		// Clamps z to the active floor with a 1e-9 tolerance. Example: grid z from 0 to 10, floor
		// slab bottom 12, ceiling 15. min.z becomes 12, which exceeds max.z of 10, so both end at
		// 10: a flat box at the grid top.
		if (d_activeFloor != null) {
			double bottom = d_activeFloor.getSlabBottom()
					.getValue(Geometry.LU);
			double top = d_activeFloor.getCeilingLoc().getValue(Geometry.LU);
			if (theUtil.gt(bottom, min.z, 1e-09)) {
				min.z = bottom;
			}
			if (theUtil.lt(top, max.z, 1e-09)) {
				max.z = top;
			}
			if (max.z < min.z) {
				min.z = max.z;
			}
		}
		return new AABox(min, max);
	}
}
