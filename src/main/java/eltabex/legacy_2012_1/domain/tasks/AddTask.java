package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;

/** An AddTask is an undoable task which adds one or more items to a specified
 * parent.
 */
public class AddTask<V extends IPyroObject> extends AUndoableTask
{
    //
    // Fields
    //
    
    /** Either a single object if this task represents a single
     *  object, otherwise an ArrayList containing all objects managed 
     *  by this composite task.
     */
    private final Object d_objs;
    
    /** Parent to add items to. */
    private final Composite<V> d_parent;
    
    //
    // Constructors
    //
    
    /** Creates a new AddTask which adds the specified objects to the specified
     *  parent.
     */
    @SuppressWarnings("unchecked")
    public AddTask(Composite<V> parent, V... elems)
    {
        // The array is only wrapped. The collection constructor keeps the lone element or copies
        // the elements.
        this(parent, Arrays.asList(elems));
    }
    
    /** Creates a new AddTask which adds the specified objects to the specified
     *  parent.
     *  @param parent   parent which objects are added to.
     *  @param elems    elements to be added to the parent, may by a live list.
     */
    @SuppressWarnings("unchecked")
    public AddTask(Composite<V> parent, Collection<? extends V> elems)
    {
        d_parent = parent;
        
        // handle the single object case
        if(elems.size() == 1) {
            // With one element only that element is kept; otherwise the elements are copied.
            // Either way, later changes to a live list passed in are not seen.
            d_objs = elems.iterator().next();
        } else {
            d_objs = new ArrayList<V>(elems);
        }
    }
    
    //
    // Accessors
    //
    
    /** Gets the list of items managed by this task. */
    @SuppressWarnings("unchecked")
    public List<? extends V> getObjects()
    {
        // A lone object is wrapped in a fixed-size one-element list, so callers cannot add to or
        // remove from it.
        return d_objs instanceof ArrayList
             ? (ArrayList<? extends V>) d_objs
             : Arrays.asList((V) d_objs);
    }
    
    /** Gets the domain of the parent composite. */
    protected PyroMod getDomain()
    {
        // This can be null, and then pause and resume do nothing.
        return d_parent.getDomain();
    }
    
    /** Gets parent composite items are being added into. */
    protected Composite<V> getParent()
    {
        return d_parent;
    }
    
    //
    // Helpers
    //
    
    /** Pauses updates to the domain represented by this composite tasks. */
    protected void pauseUpdates()
    {
        PyroMod mod = getDomain();
        if(mod != null)
            mod.pauseUpdates();
    }
    
    /** Resumes updates to the domain represented by this composite tasks.
     * 
     * @see #pauseUpdates()
     */
    protected void resumeUpdates()
    {
        PyroMod mod = getDomain();
        if(mod != null)
            mod.resumeUpdates();
    }
    
    //
    // AUndoableTask Overrides
    //
    
    public void undo()
    {
        // Pausing and resuming around the loop lets the domain see all removals as one batch.
        pauseUpdates();
        
        // remove items in reverse order
        List<? extends V> objs = getObjects();
        
        // Removing in reverse undoes the additions in the opposite order from run.
        for(int i = objs.size() - 1; i >= 0; --i)
            remove(d_parent, objs.get(i));
        
        resumeUpdates();
    }
    
    /**
     * The objects are added in list order. Undo relies on that order when it walks the list
     * backwards.
     */
    public void run()
    {
        pauseUpdates();
        
        // add items in order
        for(V obj : getObjects())
            add(d_parent, obj);
        
        resumeUpdates();
    }
    
    /** Removes the specified object. */
    protected void remove(Composite<V> parent, V obj)
    {
        // This acts on d_parent. The parent argument passed from run and undo is that same object.
        d_parent.remove(obj);
    }
    
    /** Adds the specified object. */
    protected void add(Composite<V> parent, V obj)
    {
        boolean retVal = d_parent.add(obj);
        // Add is expected to return true. With assertions enabled, a refused add fails here;
        // without them the result is ignored.
        assert retVal;
    }
}
