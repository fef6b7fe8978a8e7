package eltabex.legacy_2012_1.domain.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.util.Task;

/**
 * A composite task represents a collection of one or more objects.
 */
public abstract class ACompositeTask<V extends IPyroObject> 
    implements Task
{
    //
    // Fields
    //
    
    /** Either a single object if this composite task represents a single
     *  object, otherwise an ArrayList containing all the objects managed 
     *  by this composite task.
     */
    private final Object d_objs;
    
    //
    // Constructors
    //
    
    /** Creates a new ACompositeTask with the specified objects. */
    @SuppressWarnings("unchecked")
    public ACompositeTask(V... objs)
    {
        // The array is only wrapped here. The collection constructor then keeps either the lone
        // element or its own ArrayList copy, so later writes to the array do not reach this task.
        this(Arrays.asList(objs));
    }
    
    /** Creates a new ACompositeTask with the specified objects. objs is copied
     *  and is not retained by the created task.
     */
    public ACompositeTask(Collection<? extends V> objs)
    {
        // handle special case of obj.size() == 1
        if(objs.size() == 1) {
            // A single object is stored unwrapped rather than in a list. An empty collection still
            // gets an empty ArrayList.
            d_objs = objs.iterator().next();
        } else {
            d_objs = new ArrayList<V>(objs);
        }
    }
    
    //
    // Accessors/Mutators
    //

    /** Returns a collection containing all the objects managed by this composite
     *  task.
     */
    @SuppressWarnings("unchecked")
    public Collection<? extends V> getObjects()
    {
        // This has to test for ArrayList because a lone object is stored bare. The list handed out
        // is the stored one, not a copy.
        return d_objs instanceof ArrayList
             ? (ArrayList<? extends V>) d_objs
             : Collections.singletonList((V) d_objs);
    }
    
    //
    // Helpers
    //
    
    /** Gets the model associated with this composite tasks, or null if the 
     * composite tasks manages no objects.
     */
    protected PyroMod getDomain()
    {
        // Only the first object's domain is consulted. It is null for an empty task, which turns
        // pause and resume into no-ops.
        return getObjects().isEmpty()
             ? null
             : getObjects().iterator().next().getDomain();
    }
    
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
}
