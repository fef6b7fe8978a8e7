package eltabex.io.fds.v6.renderers;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Set;

import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.geom.Geometry;
import eltabex.io.fds.FDSRenderRecord;
import eltabex.io.fds.IFDSRecordRenderer;
import eltabex.io.fds.v6.FDS6Const;

import thunderheadeng.units.UnitDouble;

/**
 * Writes meshes as MESH records, with TRNX, TRNY and TRNZ records (piecewise linear, by MESH_NUMBER) for the axes
 * along which the cells are not of equal width. If some meshes do not advance with the time step of the others,
 * TIME SYNCHRONIZE is false and the ones that do say so.
 */
public class GridRenderer extends AFDS6Renderer {
	private static final String[] TRN = { "TRNX", "TRNY", "TRNZ" };
	private static final MathContext DIGITS = new MathContext(12);

	private boolean d_unsynced;
	private int d_meshNumber;

	@Override
	public void getPyroTypes(Set<Class<? extends IPyroObject>> types) {
		types.add(Grid.class);
	}

	@Override
	public void fillSingletonRecords(SingletonRecords recs, IPyroObject obj) {
		if (!((Grid) obj).getSyncTimeStep()) {
			d_unsynced = true;
			recs.timeRec.setValue("SYNCHRONIZE", false);
		}
	}

	@Override
	protected boolean render(IFDSRecordRenderer rr, IPyroObject obj) {
		Grid g = (Grid) obj;
		d_meshNumber++;
		UnitDouble[][] divs = { g.getXDivisions(), g.getYDivisions(), g.getZDivisions() };
		FDSRenderRecord rec = FDS6Const.newRenderRecord("MESH");
		rec.setValue("ID", g.getName());
		rec.setValue("FYI", g.getFYI());
		rec.setValue("IJK", new Integer[] { divs[0].length, divs[1].length, divs[2].length });
		renderXB(rec, "XB", g.getMinPoint(), g.getMaxPoint());
		renderColor(rec, true, g.getColor(), "RGB", "COLOR", null);
		if (d_unsynced && g.getSyncTimeStep())
			rec.setValue("SYNCHRONIZE", true);
		if (g.getEvacuation())
			rec.setValue("EVACUATION", true);
		if (g.getEvacHumans())
			rec.setValue("EVAC_HUMANS", true);
		rec.setValue("EVAC_Z_OFFSET", g.getEvacZOffset());
		rr.render(rec, g);

		UnitDouble[] min = { g.getMinPoint().xu(), g.getMinPoint().yu(), g.getMinPoint().zu() };
		UnitDouble[] max = { g.getMaxPoint().xu(), g.getMaxPoint().yu(), g.getMaxPoint().zu() };
		for (int a = 0; a < 3; a++)
			renderTransform(rr, g, a, divs[a], min[a].getValue(Geometry.LU), max[a].getValue(Geometry.LU));
		return true;
	}

	/**
	 * Writes a TRN record for each run of cells of equal width but the last: CC is where the run ends in the
	 * uniform mesh, PC where it ends in this one.
	 */
	private void renderTransform(IFDSRecordRenderer rr, Grid g, int axis, UnitDouble[] divs, double min, double max) {
		int n = divs.length;
		double pos = min;
		for (int i = 0; i < n; i++) {
			pos += divs[i].getValue(Geometry.LU);
			if (i + 1 == n || divs[i + 1].equals(divs[i]))
				continue;
			FDSRenderRecord rec = FDS6Const.newRenderRecord(TRN[axis]);
			rec.setValue("MESH_NUMBER", d_meshNumber);
			rec.setValue("CC", round(min + (i + 1) * (max - min) / n));
			rec.setValue("PC", round(pos));
			rr.render(rec, g);
		}
	}

	private static double round(double v) {
		return new BigDecimal(v).round(DIGITS).doubleValue();
	}
}
