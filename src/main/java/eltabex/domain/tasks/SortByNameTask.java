/*
 * Undoable task that reorders a composite's members with Util.sort and restores the earlier order
 * on undo. The target's updates are paused around each step.
 */
package eltabex.domain.tasks;

import java.util.ArrayList;
import java.util.List;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.util.Util;

import thunderheadeng.util.AUndoableTask;

public class SortByNameTask extends AUndoableTask
{
	private final Composite<? extends IPyroObject> d_target;

	private List<IPyroObject> d_originalOrder;
	
	public SortByNameTask(Composite<? extends IPyroObject> target)
	{
		d_target = target;
		d_originalOrder = null;			
	}	
	
	public void undo()
	{
		d_target.pauseUpdates();
		d_target.reorder(d_originalOrder);
		d_originalOrder = null;
		d_target.resumeUpdates();
	}

	public void run()
	{
		d_target.pauseUpdates();
		// The snapshot is taken before sorting, so undo can hand reorder the exact prior sequence.
		d_originalOrder = new ArrayList<IPyroObject>(d_target.getMembers());
		List<IPyroObject> sortedObjs = Util.sort(d_target.getMembers());
		d_target.reorder(sortedObjs);
		d_target.resumeUpdates();
	}
}
