package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.List;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;

/** Support class used to clear a Composite, providing undo support.*/
public class ClearTask<T extends IPyroObject> extends AUndoableTask
{
    //
    // Fields
    //

    private final Composite<T> d_group;
    /**
     * This is null before run and again after undo; it is set only by run.
     */
    private List<T> d_removed;

    //
    // Constructor
    //

    /** Creates a new ClearTask managing the specified group. */
    public ClearTask(Composite<T> group)
    {
        d_group = group;
        d_removed = null;
    }

    //
    // Task Overrides
    //

    /** Adds the removed objects back into the group. */
    public void undo()
    {
        d_group.pauseUpdates();

        // Run must have been called first, since only run fills d_removed.
        d_group.addAll(d_removed);
        d_removed = null;

        d_group.resumeUpdates();
    }

    /** Performs the clear operation.*/
    public void run()
    {
        d_group.pauseUpdates();

        // Remove all the object but retain them so use can be undone.
        d_removed = new ArrayList<T>(d_group.getMembers());
        // The snapshot is taken before clear, so it is independent of the live member list.
        d_group.clear();

        d_group.resumeUpdates();
    }
}
