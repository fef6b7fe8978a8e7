/*
 * Builds the domain GasMsrStat, taking name, measurement and stats from the superclass and
 * converting the geometry through the nested IGeom. A grid geometry is wrapped in
 * StatGeom.GridGeom, an area returns its rectangle itself, and a volume becomes an AABoxGeom built
 * from the box's value in Geometry.LU.
 */
package eltabex.legacy_2012_1.legacy.v30.domain.output;

import java.io.Serializable;

import eltabex.legacy_2012_1.domain.Grid;
import eltabex.legacy_2012_1.domain.output.StatGeom;
import eltabex.legacy_2012_1.geom.Geometry;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AABoxGeom;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.AARectangle;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitAABox;

public class GasMsrStat extends AMsrStat {
	static final long serialVersionUID = 1L;

	private IGeom d_geom;

	/**
	 * d_geom must be non-null, since its convert result becomes the new stat's geometry.
	 */
	public eltabex.legacy_2012_1.domain.output.GasMsrStat convert() {
		return new eltabex.legacy_2012_1.domain.output.GasMsrStat(getName(), getMeasurement(), d_geom.convert(), getStats());
	}

	public static interface IGeom {
		public eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom convert();
	}

	public static class GridGeom implements IGeom, Serializable {
		static final long serialVersionUID = 1L;
		public Grid grid;

		public GridGeom(Grid grid) {
			this.grid = grid;
		}

		public StatGeom.GridGeom convert() {
			return new StatGeom.GridGeom(grid);
		}
	}

	public static class AreaGeom implements IGeom, Serializable {
		static final long serialVersionUID = 1L;
		public AARectangle rect;

		public AARectangle convert() {
			// The stored rectangle itself is returned, so the result shares that object with this
			// geometry.
			return rect;
		}
	}

	public static class VolumeGeom implements IGeom, Serializable {
		static final long serialVersionUID = 1L;
		public UnitAABox box;

		public AABoxGeom convert() {
			// Reads the box in the Geometry.LU unit; box must be non-null.
			return new AABoxGeom(box.getValue(Geometry.LU));
		}
	}
}
