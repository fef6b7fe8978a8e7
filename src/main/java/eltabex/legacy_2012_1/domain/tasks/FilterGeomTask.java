/*
 * Hides every geometry source the model reports and then shows only the selected ones. run
 * snapshots the model's geometry list and each object's visibility side by side. undo walks that
 * same snapshot in the same order to restore the flags, so it can only follow a run. Both methods
 * make their changes between pauseUpdates and resumeUpdates.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroGeomSrc;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;

/**
 * Filters out visual geom, making selected geom visible and all other geom not
 * visible
 */
public class FilterGeomTask extends AUndoableTask
{
	private final PyroMod d_mediator;
	private final List<? extends IPyroGeomSrc> d_selObjs;
	
	private List<? extends IPyroGeomSrc> d_allObjs;
	private boolean[] d_oldVisible;

	public FilterGeomTask(PyroMod med, Collection<? extends IPyroGeomSrc> objs)
	{
		d_mediator= med;
		d_selObjs= new ArrayList<IPyroGeomSrc>(objs);
	}

	@Override
	public boolean canUndo()
	{
		return true;
	}

	@Override
	public void undo()
	{
		d_mediator.pauseUpdates();
		
		int ix= 0;
		for(final IPyroGeomSrc src : d_allObjs)
			src.setVisible(d_oldVisible[ix++]);
		d_oldVisible= null;
		d_allObjs= null;
		
		d_mediator.resumeUpdates();
	}

	@Override
	public void run()
	{
		d_allObjs= new ArrayList<IPyroGeomSrc>(d_mediator.getAllGeom());
		d_oldVisible= new boolean[d_allObjs.size()];
		
		d_mediator.pauseUpdates();

		int ix= 0;
		for(final IPyroGeomSrc src : d_allObjs)
		{
			// Visibility is stored by position, so undo pairs each flag with the object at the
			// same index of d_allObjs.
			d_oldVisible[ix++]= src.isVisible();
			src.setVisible(false);
		}
		
		for(IPyroGeomSrc src : d_selObjs)
			src.setVisible(true);

		d_mediator.resumeUpdates();
	}

	@Override
	public int getEst()
	{
		return 0;
	}
}
