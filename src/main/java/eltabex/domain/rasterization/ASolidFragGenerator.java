package eltabex.domain.rasterization;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.domain.GeomUtil;
import eltabex.domain.Grid;
import eltabex.domain.geom.FDSObject;
import eltabex.geom.Geometry;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.IPolygon;
import thunderheadeng.geometry.objs.IPrimitive;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Rasterizes solids into blocks of whole mesh cells, as FDS does with OBST and HOLE: a cell is taken when its centre
 * lies inside the solid. Where that gives nothing in any mesh (a part thinner than a cell), or the geometry is an
 * open shell of a source that allows thickening, the source takes the cells its faces pass through. The cells are
 * merged into as few boxes as possible; each box face gets the properties of the source face that faces the same
 * way most nearly (nearest one on a tie).
 */
abstract class ASolidFragGenerator implements IFragGenerator {
	/** Slightly off the x axis, so that rays do not run along faces or through edges of boxes. */
	private static final Vector3d RAY = new Vector3d(1, 1.234567e-4, 2.345678e-5);

	/** A face of a source with its properties. */
	private static class SrcFace {
		final Vector3d normal;
		final Point3d center;
		final FaceProps props;
		/**
		 * Open-shell faces have no outside, so faceProps matches them on either side.
		 */
		final boolean shell;

		SrcFace(IPolygon poly, FaceProps props, boolean shell) {
			normal = poly.getNormal();
			center = poly.getBoundingBox(new AABox()).getCenter();
			this.props = props;
			this.shell = shell;
		}
	}

	@Override
	public List<Pair<IGeom, FaceProps[]>> generate(List<? extends FDSObject> sources, List<Grid> grids) {
		List<SrcFace> faces = new ArrayList<>();
		List<List<IPolygon>> polys = new ArrayList<>();
		AABox all = new AABox();
		for (FDSObject src : sources) {
			IFDSObjProps props = src.getFragGenerator();
			boolean shell = src.getGeom().isShell();
			List<IPolygon> ps = new ArrayList<>();
			// i counts every primitive, polygon or not, and is the index passed to getFace.
			int i = 0;
			for (IPrimitive prim : thunderheadeng.geometry.objs.GeomUtil.explodeToTypes(src.getGeom(), 1)) {
				if (prim instanceof IPolygon) {
					ps.add((IPolygon) prim);
					faces.add(new SrcFace((IPolygon) prim, props.getFace(i), shell));
				}
				i++;
			}
			polys.add(ps);
			// all grows to hold every source, and only cells that overlap it are kept.
			src.getGeom().getBoundingBox(all);
		}
		List<Pair<IGeom, FaceProps[]>> result = new ArrayList<>();
		// No sources, or only empty geometry, gives no pieces.
		if (all.isEmpty())
			return result;
		List<double[][]> meshLines = new ArrayList<>();
		List<int[][]> meshRanges = new ArrayList<>();
		List<boolean[][][]> meshCells = new ArrayList<>();
		for (Grid g : grids) {
			double[][] lines = { values(g.getXLinePositions()), values(g.getYLinePositions()),
					values(g.getZLinePositions()) };
			int[][] range = range(lines, all);
			// A mesh that misses the sources gets no cell array and is left out of every later
			// step.
			if (range == null)
				continue;
			meshLines.add(lines);
			meshRanges.add(range);
			// One array per mesh, covering only the cells that overlap the sources; index 0 on
			// each axis is cell range[a][0].
			meshCells.add(new boolean[range[0][1] - range[0][0] + 1][range[1][1] - range[1][0] + 1][range[2][1]
					- range[2][0] + 1]);
		}
		// whether a source is thickened is decided over all meshes: a part thinner than a cell has no centre in any
		for (int s = 0; s < sources.size(); s++) {
			FDSObject src = sources.get(s);
			AABox b = src.getGeom().getBoundingBox(new AABox());
			List<IPolygon> ps = polys.get(s);
			boolean shell = src.getGeom().isShell();
			// A shell has no inside, so the centre test is skipped for it.
			int n = shell ? 0 : fill(meshCells, meshRanges, meshLines, b, c -> inside(ps, c), null);
			// The open cell test runs first, so a face lying only on a cell's low side does not
			// take that cell. The closed test runs only if the open one took nothing.
			if (n == 0 && (!shell || src.getFragGenerator().thickenEnabled())
					&& fill(meshCells, meshRanges, meshLines, b, null, new CellTest(ps, true)) == 0)
				fill(meshCells, meshRanges, meshLines, b, null, new CellTest(ps, false));
		}
		// Merging is done per mesh, so a box never reaches across two meshes.
		for (int m = 0; m < meshCells.size(); m++)
			for (AABox box : merge(meshCells.get(m), meshRanges.get(m), meshLines.get(m)))
				result.add(new Pair<IGeom, FaceProps[]>(new AABoxGeom(box), faceProps(faces, box)));
		return result;
	}

	/**
	 * Takes, in each mesh, the cells within the box b that pass the centre test or the cell test.
	 * 
	 * @return the number of cells that pass the test, in all meshes, whether or not taken before.
	 */
	private static int fill(List<boolean[][][]> meshCells, List<int[][]> meshRanges, List<double[][]> meshLines,
			AABox b, ICenterTest centerTest, CellTest cellTest) {
		int n = 0;
		for (int m = 0; m < meshCells.size(); m++) {
			int[][] r = range(meshLines.get(m), b);
			if (r != null)
				n += fill(meshCells.get(m), meshRanges.get(m), meshLines.get(m), r, centerTest, cellTest);
		}
		return n;
	}

	private static double[] values(UnitDouble[] lines) {
		double[] v = new double[lines.length];
		for (int i = 0; i < v.length; i++)
			v[i] = lines[i].getValue(Geometry.LU);
		return v;
	}

	private static double coord(Point3d p, int axis) {
		return axis == 0 ? p.x : axis == 1 ? p.y : p.z;
	}

	/**
	 * @return for each axis the first and last index of the cells that overlap the box (a cell holds its low side,
	 *         not its high side); null if none.
	 */
	private static int[][] range(double[][] lines, AABox box) {
		int[][] r = new int[3][];
		for (int a = 0; a < 3; a++) {
			double[] l = lines[a];
			double min = coord(box.getMin(), a), max = coord(box.getMax(), a);
			// n lines bound n - 1 cells, so hi starts at the last cell. With fewer than two lines,
			// hi is below lo and the result is null.
			int lo = 0, hi = l.length - 2;
			while (lo <= hi && l[lo + 1] <= min)
				lo++;
			while (hi >= lo && l[hi] > max)
				hi--;
			if (lo > hi)
				return null;
			r[a] = new int[] { lo, hi };
		}
		return r;
	}

	private interface ICenterTest {
		boolean test(Point3d center);
	}

	/** Whether a face of a solid passes through a cell (its open inside, or the cell with its low sides). */
	private static class CellTest {
		final List<IPolygon> polys;
		final boolean open;

		CellTest(List<IPolygon> polys, boolean open) {
			this.polys = polys;
			this.open = open;
		}

		boolean test(double[] lo, double[] hi) {
			double[] e = new double[3];
			for (int a = 0; a < 3; a++)
				e[a] = 1e-9 * (hi[a] - lo[a]);
			AABox cell = new AABox(lo[0], lo[1], lo[2], hi[0], hi[1], hi[2]);
			ConvexHull hull = null;
			for (IPolygon p : polys) {
				AABox pb = p.getBoundingBox(new AABox());
				// Skips polygons whose bounds miss the cell, before any hull is built.
				if (pb.getMinX() > cell.getMaxX() || pb.getMaxX() < cell.getMinX() || pb.getMinY() > cell.getMaxY()
						|| pb.getMaxY() < cell.getMinY() || pb.getMinZ() > cell.getMaxZ() || pb.getMaxZ() < cell.getMinZ())
					continue;
				// The hull is built only once some polygon's bounds touch the cell.
				if (hull == null) {
					double s = open ? 1 : 0;
					hull = new ConvexHull(new Plane3d(1, 0, 0, -(lo[0] + s * e[0])), new Plane3d(-1, 0, 0, hi[0] - e[0]),
							new Plane3d(0, 1, 0, -(lo[1] + s * e[1])), new Plane3d(0, -1, 0, hi[1] - e[1]),
							new Plane3d(0, 0, 1, -(lo[2] + s * e[2])), new Plane3d(0, 0, -1, hi[2] - e[2]));
				}
				List<Point3d> loop = new ArrayList<>(p.getNumPoints(0));
				for (int i = 0; i < p.getNumPoints(0); i++)
					loop.add(p.getPoint(0, i));
				if (hull.intersectsPolygon(loop))
					return true;
			}
			return false;
		}
	}

	/**
	 * Takes the cells of range r whose centre passes the centre test, or which pass the cell test.
	 * 
	 * @return the number of cells that pass the test, whether or not taken before.
	 */
	private static int fill(boolean[][][] cells, int[][] range, double[][] lines, int[][] r, ICenterTest centerTest,
			CellTest cellTest) {
		int n = 0;
		double[] lo = new double[3], hi = new double[3];
		for (int i = r[0][0]; i <= r[0][1]; i++)
			for (int j = r[1][0]; j <= r[1][1]; j++)
				for (int k = r[2][0]; k <= r[2][1]; k++) {
					int[] ix = { i, j, k };
					for (int a = 0; a < 3; a++) {
						lo[a] = lines[a][ix[a]];
						hi[a] = lines[a][ix[a] + 1];
					}
					// generate always passes exactly one of the two tests.
					boolean take = centerTest != null
							? centerTest.test(new Point3d((lo[0] + hi[0]) / 2, (lo[1] + hi[1]) / 2, (lo[2] + hi[2]) / 2))
							: cellTest.test(lo, hi);
					// r lies within range, because each source's box lies within all, so these
					// offsets are never negative.
					boolean[] row = cells[i - range[0][0]][j - range[1][0]];
					if (take) {
						row[k - range[2][0]] = true;
						n++;
					}
				}
		return n;
	}

	/** @return true if p is inside the solid bounded by the polygons (an odd number of them cross a ray from p). */
	static boolean inside(List<IPolygon> polys, Point3d p) {
		int hits = 0;
		for (IPolygon poly : polys) {
			Vector3d n = poly.getNormal();
			double denom = n.dot(RAY);
			if (Math.abs(denom) < 1e-12)
				continue;
			// t is the distance along RAY to the face's plane. Only t > 0 counts, so faces behind
			// p, or a face p lies on, add no hit.
			double t = n.dot(Util3D.vector(p, poly.getPoint(0, 0))) / denom;
			if (t > 0 && inPolygon(poly, n, Util3D.linePoint(p, RAY, t)))
				hits++;
		}
		return hits % 2 == 1;
	}

	/** @return true if q, on the polygon's plane, is inside the polygon (even-odd over all its loops). */
	private static boolean inPolygon(IPolygon poly, Vector3d n, Point3d q) {
		// The polygon is projected onto the two axes other than the one nearest its normal, so it
		// cannot flatten to a line. Example: normal (0, 0, 1) gives u = x and v = y.
		int ax = Util3D.getClosestAxis(n), iu = (ax + 1) % 3, iv = (ax + 2) % 3;
		double qu = coord(q, iu), qv = coord(q, iv);
		boolean in = false;
		for (int l = 0; l < poly.getNumLoops(); l++)
			for (int i = 0, c = poly.getNumPoints(l); i < c; i++) {
				Point3d a = poly.getPoint(l, i), b = poly.getPoint(l, (i + 1) % c);
				double au = coord(a, iu), av = coord(a, iv), bu = coord(b, iu), bv = coord(b, iv);
				// An edge flips the state when it straddles qv and crosses to the right of qu. An
				// edge with av == bv fails the first check, so the division never divides by zero.
				if ((av > qv) != (bv > qv) && qu < (bu - au) * (qv - av) / (bv - av) + au)
					in = !in;
			}
		return in;
	}

	/** @return the taken cells merged into boxes: runs along x, grown along y, then along z. */
	private static List<AABox> merge(boolean[][][] cells, int[][] range, double[][] lines) {
		List<AABox> boxes = new ArrayList<>();
		// Every mesh kept has at least one cell on each axis, so cells[0] exists.
		int nx = cells.length, ny = cells[0].length, nz = cells[0][0].length;
		for (int k = 0; k < nz; k++)
			for (int j = 0; j < ny; j++)
				for (int i = 0; i < nx; i++) {
					if (!cells[i][j][k])
						continue;
					int i1 = i, j1 = j, k1 = k;
					while (i1 + 1 < nx && cells[i1 + 1][j][k])
						i1++;
					while (j1 + 1 < ny && full(cells, i, i1, j1 + 1, j1 + 1, k, k))
						j1++;
					while (k1 + 1 < nz && full(cells, i, i1, j, j1, k1 + 1, k1 + 1))
						k1++;
					// Cells are cleared once boxed, so no cell ends up in two boxes; the array is
					// empty afterwards.
					for (int a = i; a <= i1; a++)
						for (int b = j; b <= j1; b++)
							for (int c = k; c <= k1; c++)
								cells[a][b][c] = false;
					// Array indices are turned back into mesh line indices. The box ends at the
					// line after its last cell.
					int x = range[0][0], y = range[1][0], z = range[2][0];
					boxes.add(new AABox(lines[0][x + i], lines[1][y + j], lines[2][z + k], lines[0][x + i1 + 1],
							lines[1][y + j1 + 1], lines[2][z + k1 + 1]));
				}
		return boxes;
	}

	private static boolean full(boolean[][][] cells, int i0, int i1, int j0, int j1, int k0, int k1) {
		for (int i = i0; i <= i1; i++)
			for (int j = j0; j <= j1; j++)
				for (int k = k0; k <= k1; k++)
					if (!cells[i][j][k])
						return false;
		return true;
	}

	/** @return the properties of the box's faces (XMIN, XMAX, YMIN, YMAX, ZMIN, ZMAX), or one for all if equal. */
	private static FaceProps[] faceProps(List<SrcFace> faces, AABox box) {
		FaceProps[] props = new FaceProps[6];
		Point3d c = box.getCenter();
		for (int d = 0; d < 6; d++) {
			// Even d is the low side of the axis and odd d the high side. Example: d = 3 is axis 1
			// with sign +1, which is YMAX.
			int axis = d / 2;
			double sign = d % 2 == 0 ? -1 : 1;
			Point3d fc = new Point3d(c);
			double side = coord(sign < 0 ? box.getMin() : box.getMax(), axis);
			if (axis == 0)
				fc.x = side;
			else if (axis == 1)
				fc.y = side;
			else
				fc.z = side;
			double best = Double.NEGATIVE_INFINITY, bestDist = Double.POSITIVE_INFINITY;
			for (SrcFace f : faces) {
				// 1 when the source face points the same way as this box face, -1 when it points
				// the opposite way.
				double dot = sign * (axis == 0 ? f.normal.x : axis == 1 ? f.normal.y : f.normal.z);
				if (f.shell)
					dot = Math.abs(dot);
				double dist = f.center.distance(fc);
				// A match better by more than 1e-6 wins. Within 1e-6, the face whose centre is
				// nearer wins, and best keeps the higher dot.
				if (dot > best + 1e-6 || dot > best - 1e-6 && dist < bestDist) {
					best = Math.max(best, dot);
					bestDist = dist;
					props[d] = f.props;
				}
			}
		}
		return GeomUtil.optimize(props);
	}
}
