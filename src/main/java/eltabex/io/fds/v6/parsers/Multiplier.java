package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;

import eltabex.geom.Geometry;
import eltabex.io.fds.FDSArray;
import eltabex.io.fds.FDSParseRecord;

import thunderheadeng.geometry.AABox;
import thunderheadeng.units.UnitDouble;

/**
 * An FDS MULT record: the copies it makes of an object, each moved (DX, DY, DZ, DX0, DY0, DZ0) and, with DXB,
 * resized, counted by I, J and K (or by N alone).
 */
public class Multiplier {
	private final String d_id;
	private final double[] d_dxb = new double[6];
	private final double[] d_d0 = new double[3];
	private final int[] d_lower = new int[3], d_upper = new int[3];
	private final boolean d_sequential;

	public Multiplier(FDSParseRecord rec) {
		d_id = rec.getString("ID");
		FDSArray<?> dxb = rec.getArray("DXB", true);
		String[] axes = { "X", "Y", "Z" }, ijk = { "I", "J", "K" };
		for (int a = 0; a < 3; a++) {
			double d = rec.getUnitDouble("D" + axes[a], true).getValue(Geometry.LU);
			for (int s = 0; s < 2; s++)
				d_dxb[2 * a + s] = ((UnitDouble) dxb.get(2 * a + s)).getValue(Geometry.LU) + d;
			d_d0[a] = rec.getUnitDouble("D" + axes[a] + "0", true).getValue(Geometry.LU);
			d_lower[a] = rec.getInteger(ijk[a] + "_LOWER", true);
			d_upper[a] = rec.getInteger(ijk[a] + "_UPPER", true);
		}
		int nLow = rec.getInteger("N_LOWER", true), nUp = rec.getInteger("N_UPPER", true);
		d_sequential = nLow != 0 || nUp != 0;
		if (d_sequential) {
			d_lower[0] = nLow;
			d_upper[0] = nUp;
			d_lower[1] = d_upper[1] = d_lower[2] = d_upper[2] = 0;
		}
	}

	public String getID() {
		return d_id;
	}

	/**
	 * @return for each copy, in FDS's order (I fastest), the transform that takes the bounds of the original to
	 * those of the copy.
	 */
	public List<Matrix4d> getTransforms(AABox bounds) {
		double[] lo = { bounds.getMinX(), bounds.getMinY(), bounds.getMinZ() };
		double[] hi = { bounds.getMaxX(), bounds.getMaxY(), bounds.getMaxZ() };
		List<Matrix4d> result = new ArrayList<Matrix4d>();
		for (int k = d_lower[2]; k <= d_upper[2]; k++)
			for (int j = d_lower[1]; j <= d_upper[1]; j++)
				for (int i = d_lower[0]; i <= d_upper[0]; i++) {
					int[] n = d_sequential ? new int[] { i, i, i } : new int[] { i, j, k };
					Matrix4d m = new Matrix4d();
					m.setIdentity();
					for (int a = 0; a < 3; a++) {
						double from = d_d0[a] + n[a] * d_dxb[2 * a], to = d_d0[a] + n[a] * d_dxb[2 * a + 1];
						double scale = hi[a] > lo[a] ? (hi[a] + to - lo[a] - from) / (hi[a] - lo[a]) : 1;
						m.setElement(a, a, scale);
						m.setElement(a, 3, lo[a] + from - scale * lo[a]);
					}
					result.add(m);
				}
		return result;
	}
}
