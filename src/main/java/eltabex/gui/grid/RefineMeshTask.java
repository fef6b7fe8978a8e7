package eltabex.gui.grid;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.AUndoableTask;

/**
 * Refines meshes (each cell split into factor equal cells along each axis) or coarsens them (each run of 1/factor
 * cells along an axis merged into one; a shorter run is left at the end).
 */
public class RefineMeshTask extends AUndoableTask {
	private final List<Grid> d_grids;
	private final double d_factor;
	private final List<UnitDouble[][]> d_old = new ArrayList<>();

	/** @param factor the refine factor (2, 3, 4), or the inverse of the coarsen factor (1/2, 1/3, 1/4) */
	public RefineMeshTask(Collection<Grid> grids, double factor) {
		d_grids = new ArrayList<>(grids);
		d_factor = factor;
	}

	/** Asks for the factor (RefineMeshDlg) and refines or coarsens the selected meshes. */
	public static void refineSelected(PyroMod mod, Window owner) {
		Collection<Grid> sel = mod.getSelectionModel().flatten(Grid.class);
		if (sel.isEmpty())
			return;
		List<Grid> others = new ArrayList<>(mod.getGridManager().flatten(Grid.class));
		others.removeAll(sel);
		RefineMeshDlg d = new RefineMeshDlg(owner, sel, others);
		if (d.doModal() == guiDialog.OK && d.getValue() != 1)
			mod.getTaskManager().exec(new RefineMeshTask(sel, d.getValue()),
					d.isRefine() ? Intl.intl("Refine Mesh") : Intl.intl("Coarsen Mesh"));
		d.dispose();
	}

	@Override
	public void run() {
		d_old.clear();
		for (Grid g : d_grids) {
			UnitDouble[][] divs = { g.getXDivisions(), g.getYDivisions(), g.getZDivisions() };
			d_old.add(divs);
			g.setDivisions(divide(divs[0]), divide(divs[1]), divide(divs[2]));
		}
	}

	@Override
	public void undo() {
		for (int i = 0; i < d_grids.size(); i++) {
			UnitDouble[][] divs = d_old.get(i);
			d_grids.get(i).setDivisions(divs[0], divs[1], divs[2]);
		}
	}

	/** @return the cell widths refined or coarsened. */
	private UnitDouble[] divide(UnitDouble[] divs) {
		List<UnitDouble> res = new ArrayList<>();
		if (d_factor >= 1) {
			int f = (int) Math.round(d_factor);
			for (UnitDouble d : divs)
				for (int i = 0; i < f; i++)
					res.add(d.scale(1.0 / f));
		} else {
			int f = (int) Math.round(1 / d_factor);
			for (int i = 0; i < divs.length; i += f) {
				UnitDouble w = divs[i];
				for (int j = i + 1; j < Math.min(i + f, divs.length); j++)
					w = w.add(divs[j]);
				res.add(w);
			}
		}
		return res.toArray(new UnitDouble[res.size()]);
	}
}
