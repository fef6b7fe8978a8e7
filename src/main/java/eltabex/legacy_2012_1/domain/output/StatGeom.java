/*
 * Provides GridGeom, an IGeom that represents a grid by the axis-aligned box of that grid's
 * geometry bounds. Picking, box intersection and primitive search each build that box anew on
 * every call and delegate to it, so results follow the grid's current geometry. Transforms and
 * optimisation return the same object unchanged. Equality and hashing rest on the wrapped grid
 * alone.
 */
package eltabex.legacy_2012_1.domain.output;

import java.io.Serializable;
import java.util.Collection;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.legacy_2012_1.LegacyDictionary_2012_1;
import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.thunderheadeng.geometry.AABox;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IDOF;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPointOptimizer;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IPrimitive;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.IResult;
import eltabex.legacy_2012_1.thunderheadeng.geometry.search.ITest;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectCollector;
import eltabex.legacy_2012_1.thunderheadeng.scene3d.picking.IIsectFilter;

import thunderheadeng.geometry.ConvexHull;

public class StatGeom {
	public static class GridGeom implements IGeom, Serializable {

		static final long serialVersionUID = 1L;

		public final Grid grid;

		public GridGeom(Grid s) {
			grid = s;
		}

		public Object fromLegacy(LegacyDictionary_2012_1 dict) {
			// Fails when assertions are enabled and otherwise returns null.
			assert false;
			return null;
		}

		@Override
		public int hashCode() {
			return grid.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			return o == this || o instanceof GridGeom
					&& ((GridGeom) o).grid.equals(grid);
		}

		protected AABoxGeom toBox() {
			// Rebuilt from the grid on every call, so nothing is cached between queries.
			return new AABoxGeom(grid.getGeom().getBoundingBox(new AABox()));
		}

		@Override
		public boolean canExplode() {
			return true;
		}

		public Collection<IGeom> explode(Collection<IGeom> parts) {
			parts.add(toBox());
			return parts;
		}

		public AABox getBoundingBox(AABox box) {
			// Returns a new box built from the grid's geometry; the box passed in is not filled.
			return grid.getGeom().getBoundingBox(new AABox());
		}

		/**
		 * Only bit 1 of filter matters: filter 3 gives 6 and filter 2 gives 0.
		 */
		public int getNumPrims(int filter) {
			// A box has six faces
			if ((filter & 1) != 0) {
				 return 6;
			}
			return 0;
		}

		public boolean isShell() {
			return Boolean.FALSE;
		}

		public IGeom optimize(IPointOptimizer optimizer) {
			return this;
		}

		public IDOF getDOF() {
			return IDOF.NONE;
		}

		public boolean isAxisAlignedBlock(Matrix4d xform) {
			return true;
		}

		public IGeom transform(Matrix4d m, XformOp operator) {
			// Returns this whatever the matrix, so the box keeps following the grid's own
			// geometry.
			return this;
		}

		public void pickPoints(IIsectCollector res, IIsectFilter ff,
				Object key, Point3d o, Point3d pa, Vector3d d, ITest<AABox> test) {
			toBox().pickPoints(res, ff, key, o, pa, d, test);
		}

		public boolean intersectsBox(Object key, IIsectFilter ff, ConvexHull hull) {
			return toBox().intersectsBox(key, ff, hull);
		}

		public void find(ITest<AABox> test, IResult<? super IPrimitive> res) {
			toBox().find(test, res);
		}

		public void getAll(IResult<? super IPrimitive> res) {
			toBox().getAll(res);
		}
	}
}
