/*
 * Rebuilds the isosurface list from a set of flags and values. run clears the list, then adds one
 * IsofRecord for each enabled quantity, and all records share the same optional file write
 * interval. Updates are paused for the whole rebuild, and the task cannot be undone.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Vector;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2006_2.PyroMod;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.Task;

public class IsosurfTask implements Task
{
	private final PyroMod d_mediator;

	private final boolean d_density;
	private final boolean d_temp;
	private final boolean d_hrrpuv;
	private final boolean d_mixFrac;
	private final boolean d_specFWI;
	private final Vector d_densityVals;
	private final Vector d_tempVals;
	private final Vector d_hrrpuvVals;
	private final Vector d_fracVals;
	private final double d_fileWriteInterval;
	private final Unit d_timeUnit;

	/**
	 * quantity1 to quantity4 pair with the density, temperature, HRRPUV and mixture fraction flags
	 * and value vectors, in that order.
	 */
	private final String d_quantity1;
	private final String d_quantity2;
	private final String d_quantity3;
	private final String d_quantity4;

	public IsosurfTask(final PyroMod mediator, final boolean density,
		final boolean temp, final boolean hrrpuv, final boolean mixFrac,
		final boolean specFWI, final Vector densityVals, final Vector tempVals,
		final Vector hrrpuvVals, final Vector fracVals,
		final double fileWriteInterval, final Unit timeUnit,
		final String quantity1, final String quantity2, final String quantity3,
		final String quantity4)
	{
		d_mediator = mediator;
		d_density = density;
		d_temp = temp;
		d_hrrpuv = hrrpuv;
		d_mixFrac = mixFrac;
		d_specFWI = specFWI;
		d_densityVals = densityVals;
		d_tempVals = tempVals;
		d_hrrpuvVals = hrrpuvVals;
		d_fracVals = fracVals;
		d_fileWriteInterval = fileWriteInterval;
		d_timeUnit = timeUnit;
		d_quantity1 = quantity1;
		d_quantity2 = quantity2;
		d_quantity3 = quantity3;
		d_quantity4 = quantity4;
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

		// Stays null unless d_specFWI is set; in that case the raw number is combined with
		// d_timeUnit.
		UnitDouble fileWriteInterval = null;
		final IsofList list = d_mediator.getIsofList();
		// Clearing first means disabled quantities leave no record behind. Example: density and
		// temp on, the rest off, and specFWI off gives two records, both with a null interval.
		list.taskClear().run();
		if (d_specFWI)
			fileWriteInterval =
				new UnitDouble(d_fileWriteInterval, d_timeUnit);

		if (d_density)
			list.taskAdd(new IsofRecord(d_densityVals, d_quantity1,
				fileWriteInterval)).run();
		if (d_temp)
			list.taskAdd(new IsofRecord(d_tempVals, d_quantity2,
				fileWriteInterval)).run();
		if (d_hrrpuv)
			list.taskAdd(new IsofRecord(d_hrrpuvVals, d_quantity3,
				fileWriteInterval)).run();
		if (d_mixFrac)
			list.taskAdd(new IsofRecord(d_fracVals, d_quantity4,
				fileWriteInterval)).run();

		d_mediator.resumeUpdates();
	}
}
