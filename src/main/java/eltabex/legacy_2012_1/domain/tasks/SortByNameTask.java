/*
 * Sorts a composite's members with Util.sort and restores their earlier order on undo. run copies
 * the member list before reordering, and undo hands that copy back to reorder and clears it, so
 * each undo needs a preceding run.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.List;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;
import eltabex.legacy_2012_1.util.Util;

public class SortByNameTask extends AUndoableTask {
    private final Composite<? extends IPyroObject> d_target;
    private List<IPyroObject> d_originalOrder;

    public SortByNameTask(Composite<? extends IPyroObject> target) {
        d_target = target;
        d_originalOrder = null;
    }

    @Override
    public void undo() {
        d_target.pauseUpdates();
        d_target.reorder(d_originalOrder);
        d_originalOrder = null;
        d_target.resumeUpdates();
    }

    @Override
    public void run() {
        d_target.pauseUpdates();
        // The copy is taken before reorder so it keeps the pre-sort order.
        d_originalOrder = new ArrayList<IPyroObject>(d_target.getMembers());
        d_target.reorder(Util.sort(d_target.getMembers()));
        d_target.resumeUpdates();
    }

}
