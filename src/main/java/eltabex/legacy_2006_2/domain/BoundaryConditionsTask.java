/*
 * Applies edits to the BNDF list from four parallel lists, one entry per boundary quantity name,
 * with updates paused for the whole pass. Enabled names get a record created or given the new
 * sampling interval, and then their extra parameters are set; disabled names lose any existing
 * record. The task cannot be undone.
 */
package eltabex.legacy_2006_2.domain;

import java.util.ArrayList;
import java.util.List;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.Task;

/**
 * Task for setting the parameters for all the elements in
 * the BNDF List
 *
 */
public class BoundaryConditionsTask implements Task
{
	private final PyroMod d_mediator;

	/**
	 * nameLst, enableLst, paramLst and valueLst are read by the same index, so they must be the
	 * same length and in the same order.
	 */
	private final List d_nameLst;
	private final List d_enableLst;
	private final List d_paramLst;
	private final List d_valueLst;

	private final UnitDouble d_FWI;

	public BoundaryConditionsTask(final PyroMod mediator,
		final List nameLst, final List enableLst, final List paramLst,
		final List valueLst, final UnitDouble fwi)
	{
		d_mediator = mediator;
		d_nameLst = nameLst;
		d_enableLst = enableLst;
		d_paramLst = paramLst;
		d_valueLst = valueLst;
		d_FWI = fwi;
	}

	public boolean canUndo()
	{
		return false;
	}


	public void undo()
	{

	}


	public int getEst()
	{
		return 0;
	}


	public void run()
	{
		d_mediator.pauseUpdates();

		final BNDFList list = d_mediator.getBNDFList();
		for (int i=0; i < d_nameLst.size(); i++) {
			BNDFRecord bndf = list.get((String)d_nameLst.get(i));
			if ((Boolean)d_enableLst.get(i)) {
				if (bndf == null) {
					bndf = new BNDFRecord(d_FWI, (String)d_nameLst.get(i));
					list.taskAdd(bndf).run();
				} else {
					bndf.setDTSam(d_FWI);
				}

				// values.get(j) pairs with params[j], so each value list needs at least as many
				// entries as its parameter array.
				final SolidPhaseQuantityParam[] params =
					(SolidPhaseQuantityParam[])d_paramLst.get(i);
				final ArrayList values = (ArrayList)d_valueLst.get(i);
				for (int j = 0; j < params.length; j++) {
					UnitDouble value = (UnitDouble)values.get(j);
					bndf.setExtraParam(params[j].getName(), value,
						params[j].getUnitType());
				}
			} else if (bndf != null) {
				// A disabled name that has no record is simply skipped.
				list.taskRemove(bndf, null).run();
			}
		}
		d_mediator.resumeUpdates();
	}
}
