/*
 * Shows only the selected objects by hiding everything else, and can restore the previous
 * visibility. The object list is captured at construction. run saves each object's visibility by
 * position before hiding it, and undo replays those values in the same order, so undo must come
 * after run.
 */
package eltabex.legacy_2006_2.domain;

import java.util.Collection;

import eltabex.legacy_2006_2.PyroMod;

import thunderheadeng.util.Task;

public class FilterObstructionsTask implements Task
{
	private final PyroMod d_mediator;
	private final Collection<FDSObject> d_selObjs;
	private boolean[] d_oldVisible;
	private final FDSObject[] d_allObjs;

	public FilterObstructionsTask(final PyroMod mediator,
		final FDSObject[] selObjs)
	{
		d_mediator = mediator;

		d_selObjs = FDSComposite.toCollection(selObjs);
		d_allObjs = d_mediator.getFDSObjectManager().toArray();
	}


	public boolean canUndo()
	{
		return true;
	}


	public void undo()
	{
		d_mediator.pauseUpdates();

		int i = 0;
		for (final FDSObject obj : d_allObjs)
			obj.setVisible(d_oldVisible[i++]);

		d_oldVisible = null;

		d_mediator.resumeUpdates();
	}


	public int getEst()
	{
		return 0;
	}


	public void run()
	{
		d_oldVisible = new boolean[d_allObjs.length];

		d_mediator.pauseUpdates();

		int i = 0;
		for (final FDSObject obj : d_allObjs) {
			d_oldVisible[i++] = obj.isVisible();
			obj.setVisible(false);
		}

		// Selected objects are shown only after all have been hidden, so the order of these two
		// loops matters.
		for (final FDSObject obj : d_selObjs)
			obj.setVisible(true);

		d_mediator.resumeUpdates();
	}
}
