/*
 * For each mesh and each of its six sides, collects cutter rectangles in the side's plane: other
 * meshes that reach across that plane outward, and vents lying on it. The side is then cut into
 * cells along every cutter edge. Cells no cutter covers become boundary faces and outline edges.
 * Results are keyed by mesh.
 */
package eltabex.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.vecmath.Point3d;

import eltabex.domain.geom.Vent;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.nmt.Edge;
import thunderheadeng.geometry.nmt.Face;
import thunderheadeng.geometry.nmt.Vertex;

/**
 * Finds the outer boundary of the union of the meshes: the parts of each mesh's sides that do not lie against (or
 * inside) another mesh and are not covered by a vent.
 */
public class GridMergeUtil {
	/** The boundary parts of one mesh's sides, and their outline. */
	public static class BoundaryInfo {
		public final List<Face> faces = new ArrayList<>();
		public final List<Edge> boundaryEdges = new ArrayList<>();
	}

	/** The boundary of each mesh. */
	public static class MergeResult {
		/**
		 * Keyed by reference, so two meshes that Grid.equals calls equal still get separate
		 * entries.
		 */
		public final Map<Grid, BoundaryInfo> faces = new IdentityHashMap<>();
	}

	/**
	 * @param vents
	 *            the vents; those lying on a mesh side are cut out of its boundary.
	 */
	public static MergeResult mergeGrids(List<Grid> grids, Collection<? extends Vent> vents) {
		MergeResult result = new MergeResult();
		List<AABox> boxes = new ArrayList<>(grids.size());
		for (Grid g : grids)
			boxes.add(g.getBounds());
		List<AABox> ventBoxes = new ArrayList<>(vents.size());
		List<Integer> ventAxes = new ArrayList<>(vents.size());
		for (Vent v : vents) {
			ventBoxes.add(v.getGeom().getBoundingBox(new AABox()));
			// The vent's plane value is compared with the axis index a below.
			ventAxes.add((int) v.getGeom().d_plane);
		}
		for (int gi = 0; gi < grids.size(); gi++) {
			BoundaryInfo info = new BoundaryInfo();
			double[] lo = xyz(boxes.get(gi).getMin()), hi = xyz(boxes.get(gi).getMax());
			// The tolerance grows with mesh size: a 10 by 10 by 3 mesh gives eps = 1e-9 * 24 =
			// 2.4e-8.
			double eps = 1e-9 * (1 + Math.abs(hi[0] - lo[0]) + Math.abs(hi[1] - lo[1]) + Math.abs(hi[2] - lo[2]));
			for (int a = 0; a < 3; a++)
				for (int side = 0; side < 2; side++) {
					double c = side == 0 ? lo[a] : hi[a];
					// The in-plane axes follow the cyclic order: a=0 gives u=y, v=z; a=1 gives
					// u=z, v=x; a=2 gives u=x, v=y.
					int u = (a + 1) % 3, v = (a + 2) % 3;
					List<double[]> cutters = new ArrayList<>();
					for (int hj = 0; hj < boxes.size(); hj++) {
						double[] hlo = xyz(boxes.get(hj).getMin()), hhi = xyz(boxes.get(hj).getMax());
						// A mesh counts if it holds the point just outside this side. Example:
						// this mesh spans x 0..1 and another spans x 1..2; for the high side c=1,
						// and 1 <= 1+eps < 2 holds, so it cuts. A mesh ending exactly at c on the
						// inner side does not.
						boolean beyond = side == 1 ? hlo[a] <= c + eps && c + eps < hhi[a]
								: hlo[a] < c - eps && c - eps <= hhi[a];
						if (hj != gi && beyond)
							cutters.add(new double[] { hlo[u], hlo[v], hhi[u], hhi[v] });
					}
					for (int vi = 0; vi < ventBoxes.size(); vi++) {
						double[] vlo = xyz(ventBoxes.get(vi).getMin()), vhi = xyz(ventBoxes.get(vi).getMax());
						// Only vents whose plane axis is a and whose position is within eps of c
						// cut this side.
						if (ventAxes.get(vi) == a && Math.abs(vlo[a] - c) <= eps)
							cutters.add(new double[] { vlo[u], vlo[v], vhi[u], vhi[v] });
					}
					// Rect and cutters share the layout {low u, low v, high u, high v}. A cutter
					// may reach past the rect or miss it entirely; addBoundary handles both.
					addBoundary(info, a, c, side == 1, new double[] { lo[u], lo[v], hi[u], hi[v] }, cutters);
				}
			result.faces.put(grids.get(gi), info);
		}
		return result;
	}

	private static double[] xyz(Point3d p) {
		return new double[] { p.x, p.y, p.z };
	}

	/**
	 * Adds the parts of the side rect (in the side's in-plane coordinates) not under a cutter, as faces facing out
	 * of the mesh, and their outline.
	 */
	private static void addBoundary(BoundaryInfo info, int axis, double c, boolean max, double[] rect,
			List<double[]> cutters) {
		// The TreeSet sorts and drops duplicates. Example: rect u 0..4 and cutter u 1..2 give
		// 0,1,2,4, which is three columns.
		TreeSet<Double> us = new TreeSet<>(Arrays.asList(rect[0], rect[2])), vs = new TreeSet<>(Arrays.asList(rect[1], rect[3]));
		for (double[] k : cutters) {
			for (double x : new double[] { k[0], k[2] })
				if (x > rect[0] && x < rect[2])
					us.add(x);
			for (double y : new double[] { k[1], k[3] })
				if (y > rect[1] && y < rect[3])
					vs.add(y);
		}
		Double[] u = us.toArray(new Double[0]), v = vs.toArray(new Double[0]);
		int nu = u.length - 1, nv = v.length - 1;
		boolean[][] open = new boolean[nu][nv];
		for (int i = 0; i < nu; i++)
			for (int j = 0; j < nv; j++) {
				// Every cutter edge inside the rect is a split line, so each cell lies wholly
				// inside or outside each cutter, and testing its centre is enough.
				double cu = (u[i] + u[i + 1]) / 2, cv = (v[j] + v[j + 1]) / 2;
				open[i][j] = true;
				for (double[] k : cutters)
					if (cu > k[0] && cu < k[2] && cv > k[1] && cv < k[3])
						open[i][j] = false;
			}
		// An outline edge is added for each open-cell side that borders a covered cell or the rect
		// edge, so a long outline comes out as one piece per cell.
		for (int i = 0; i < nu; i++)
			for (int j = 0; j < nv; j++)
				if (open[i][j]) {
					if (i == 0 || !open[i - 1][j])
						info.boundaryEdges.add(edge(axis, c, u[i], v[j], u[i], v[j + 1]));
					if (i == nu - 1 || !open[i + 1][j])
						info.boundaryEdges.add(edge(axis, c, u[i + 1], v[j], u[i + 1], v[j + 1]));
					if (j == 0 || !open[i][j - 1])
						info.boundaryEdges.add(edge(axis, c, u[i], v[j], u[i + 1], v[j]));
					if (j == nv - 1 || !open[i][j + 1])
						info.boundaryEdges.add(edge(axis, c, u[i], v[j + 1], u[i + 1], v[j + 1]));
				}
		// merge the open cells into rectangles: runs along u, grown along v
		for (int j = 0; j < nv; j++)
			for (int i = 0; i < nu; i++) {
				if (!open[i][j])
					continue;
				int i1 = i, j1 = j;
				while (i1 + 1 < nu && open[i1 + 1][j])
					i1++;
				// Grows the run along v while the next row's cells from i to i1 are all open.
				for (boolean grow = true; grow && j1 + 1 < nv;) {
					for (int x = i; x <= i1; x++)
						grow &= open[x][j1 + 1];
					if (grow)
						j1++;
				}
				// Clearing the merged cells keeps them out of later rectangles, so faces never
				// overlap.
				for (int x = i; x <= i1; x++)
					for (int y = j; y <= j1; y++)
						open[x][y] = false;
				Vertex[] loop = { vertex(axis, c, u[i], v[j]), vertex(axis, c, u[i1 + 1], v[j]),
						vertex(axis, c, u[i1 + 1], v[j1 + 1]), vertex(axis, c, u[i], v[j1 + 1]) };
				// The vertices go counter-clockwise in (u, v), which faces +axis because u and v
				// follow the axis cyclically. Reversing the order on the low side makes that face
				// point -axis, out of the mesh.
				if (!max)
					Collections.reverse(Arrays.asList(loop));
				info.faces.add(new Face(loop));
			}
	}

	private static Vertex vertex(int axis, double c, double pu, double pv) {
		double[] p = new double[3];
		p[axis] = c;
		p[(axis + 1) % 3] = pu;
		p[(axis + 2) % 3] = pv;
		return new Vertex(new Point3d(p));
	}

	private static Edge edge(int axis, double c, double u1, double v1, double u2, double v2) {
		return new Edge(vertex(axis, c, u1, v1), vertex(axis, c, u2, v2));
	}
}
