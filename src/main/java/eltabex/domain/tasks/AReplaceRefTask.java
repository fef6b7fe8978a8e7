package eltabex.domain.tasks;

import thunderheadeng.util.AUndoableTask;

/**
 * Base class for tasks which replace references (implemented as a setter 
 * method) while storing the old reference.
 */
public abstract class AReplaceRefTask<T> extends AUndoableTask
{
    //
    // Fields
    //
    
    /** Old value of the reference observed by this task. */
    private final T d_old;
    
    /** The replacement value of the reference. */
    private final T d_repl;
    
    //
    // Constructor
    //
    
    /** Creates a new AReplaceRefTask that replaces the specified old reference
     * with the specified replacement value.
     */
    @SuppressWarnings("unchecked")
    public AReplaceRefTask(Object old, Object repl)
    {
        d_old = (T) old;
        d_repl = (T) repl;
    }
    
    //
    // Abstract Methods
    //
    
    /** Implemented by subclasses to set the reference value to newVal. */
    protected abstract void set(T newVal);
    
    //
    // AUndoableTask Implementation
    //
    
    /** Sets the reference to the original value. */
    public void undo()
    {
        set(d_old);
    }
    
    /** Sets the reference to the replacement value. */
    public void run()
    {
        set(d_repl);
    }
}
