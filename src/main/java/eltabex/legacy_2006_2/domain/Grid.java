/*
 * Describes a named grid as two corner points and three cell counts. The name alone is its unique
 * ID and hash code, while equals also compares the corners and the counts.
 */
package eltabex.legacy_2006_2.domain;

import java.io.Serializable;
import java.util.Arrays;

import eltabex.Intl;
import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.thunderheadeng.gui.ADomainObject;

/** A 2006 grid (FDS 4 GRID and PDIM records): a box divided into i by j by k cells. */
public class Grid extends ADomainObject<PyroMod> implements Serializable, UniqueElement, IFDSRenderable {
	static final long serialVersionUID = 1L;

	private String d_name;
	private UnitPoint3D d_min;
	private UnitPoint3D d_max;
	/**
	 * Cell counts along x, y and z; no range is checked here.
	 */
	private int d_i, d_j, d_k;

	public Grid(String name, UnitPoint3D min, UnitPoint3D max, int i, int j, int k) {
		d_name = name;
		d_min = min;
		d_max = max;
		d_i = i;
		d_j = j;
		d_k = k;
	}

	public String getName() {
		return d_name;
	}

	@Override
	public String getUniqueID() {
		return d_name;
	}

	@Override
	public String getTypeDescription() {
		return Intl.intl("Grid");
	}

	public UnitPoint3D getMinPoint() {
		return d_min;
	}

	public UnitPoint3D getMaxPoint() {
		return d_max;
	}

	/** @return the numbers of cells along x, y and z. */
	public int[] getCells() {
		// A new array on each call, so a caller changing it does not change the grid.
		return new int[] { d_i, d_j, d_k };
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Grid))
			return false;
		Grid g = (Grid) o;
		// Two grids with the same name but different cells are unequal yet share a hash code,
		// which the hash contract allows.
		return g.d_name.equals(d_name) && g.d_min.equals(d_min) && g.d_max.equals(d_max)
				&& Arrays.equals(g.getCells(), getCells());
	}

	@Override
	public int hashCode() {
		return d_name.hashCode();
	}

	@Override
	public String toString() {
		return d_name;
	}
}
