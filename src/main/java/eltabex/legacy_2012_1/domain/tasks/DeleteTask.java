package eltabex.legacy_2012_1.domain.tasks;

import java.util.Arrays;
import java.util.Collection;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;

/** Objects used to delete items from managers. This manager handles undo (by 
 * retaining the old references). 
 */
public class DeleteTask extends AUndoableTask 
{
    //
    // Fields
    //
    
    /** Pairs of Composites and deleted objects (i.e. it's an array of [ parent,
     *  object ] values.
     */
    private IPyroObject[] d_deletions;
    
    //
    // Constructor
    //
    
    @SuppressWarnings("unchecked")
    public DeleteTask(IPyroObject... deletions)
    {
        this(Arrays.asList(deletions));
    }
    
    public DeleteTask(Collection<? extends IPyroObject> deletions)
    {
        // setup array of deletions
        d_deletions = new IPyroObject[deletions.size() * 2];
        // The array is laid out as [parent0, obj0, parent1, obj1, ...]. Each parent is captured
        // now, at construction, not when run executes.
        int ix = 0;
        for(IPyroObject item : deletions) {
            d_deletions[ix++] = item.getParent();
            d_deletions[ix++] = item;
        }
    }
    
    //
    // Helpers
    //
    
    /** Gets the model associated with this composite tasks, or null if the 
     * composite tasks manages no objects.
     */
    private PyroMod getDomain()
    {
        // The domain is taken from the first stored parent. It is null when there are no
        // deletions.
        return d_deletions.length == 0
             ? null
             : d_deletions[0].getDomain();
    }
    
    /** Pauses updates to the domain represented by this composite tasks. */
    private void pauseUpdates()
    {
        PyroMod mod = getDomain();
        if(mod != null)
            mod.pauseUpdates();
    }
    
    /** Resumes updates to the domain represented by this composite tasks.
     * 
     * @see #pauseUpdates()
     */
    private void resumeUpdates()
    {
        PyroMod mod = getDomain();
        if(mod != null)
            mod.resumeUpdates();
    }
    
    //
    // AUndoableTask Overrides
    //
    
    /** Adds deleted items back into their parent. */
    @SuppressWarnings("unchecked")
    public void undo()
    {
        pauseUpdates();
        
        // This walks the pairs backwards, reading the object before its parent, so objects return
        // in reverse order of removal. With a length of 4 it reads indices 3, 2, then 1, 0.
        for(int ix = d_deletions.length - 1; ix >= 0; ) {
            IPyroObject obj = d_deletions[ix--];
            Composite parent = (Composite) d_deletions[ix--];
            
            boolean retVal = parent.add(obj);
            // With assertions enabled, a parent refusing to re-add the object fails here.
            assert retVal;
        }
        
        resumeUpdates();
    }
    
    /** Perform the deletion operation and stores references that will be used
     *  for undo.
     */
    @SuppressWarnings("unchecked")
    public void run()
    {
        pauseUpdates();
        // This reads the pairs forwards, parent before object.
        for(int ix = 0; ix < d_deletions.length; ) {
            Composite parent = (Composite) d_deletions[ix++];
            Object obj = d_deletions[ix++];
            
            boolean retVal = parent.remove(obj);
            // With assertions enabled, removing an object its parent does not hold fails here.
            assert retVal;
        }
        resumeUpdates();
    }
}
