package eltabex.legacy_2012_1.domain.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.managers.Util;
import eltabex.legacy_2012_1.thunderheadeng.util.AUndoableTask;

/**
 * Task used to keep manged INamed objects unique. The task also handles
 * undo.
 */
public class AutoRenameTask<V extends INamed> extends AUndoableTask
{
    //
    // Fields
    //
    
    /** Manage which objects are being managed in, prevented from containing 
     * non-unique names.
     */
    private final Composite<? super V> d_mgr;
    
    /** Objects which are being renamed. */
    private final INamed[] d_objects;
    
    /** Names which the objects will be available as (will be set on first run);
     *  once names are set they must be called or multiple calls to undo$run()
     *  will lead to isUnique() constraint violations.
     */
    private String[] d_names = null;
    
    //
    // Constructors
    //
    
    public AutoRenameTask(Composite<? super V> mgr, V... objects)
    {
        // The array is only wrapped; the other constructor copies it into d_objects.
        this(mgr, Arrays.<V>asList(objects));
    }
    
    public AutoRenameTask(Composite<? super V> mgr,
        Collection<? extends V> objects)
    {
        d_mgr = mgr;
        // Copied into an array, so later changes to the collection do not affect the task.
        d_objects = objects.<INamed>toArray(new INamed[objects.size()]);
    }
    
    //
    // AUndoableTask Overrides
    //
    
    public void undo()
    {
        // now just rename the item again
        rename();
    }
    
    /**
     * Target names are computed once, on the first run. After that, run and undo only swap names,
     * so a redo restores exactly the first result.
     */
    public void run()
    {
        // compute the renamed names
        if(d_names == null) {
            // find all names in use
            Set<String> names = new HashSet<String>();
            // Every INamed in the manager's flattened contents counts as in use, including the
            // objects about to be renamed.
            for(Object obj : d_mgr.flatten())
                if(obj instanceof INamed)
                    names.add(((INamed) obj).getName());
            
            // now figure out renamed names
            d_names = new String[d_objects.length];
            for(int i = 0; i < d_objects.length; ++i) {
                INamed obj = d_objects[i];
                // Each new name is added to the in-use set, so no two objects in this batch get
                // the same name.
                String renamed = Util.getUniqueName(d_mgr, obj, names);
                names.add(renamed);
                d_names[i] = renamed;
            }
        }
        
        // handle the rename
        rename();
    }
    
    /** Performs a rename task swapping out names. */
    private void rename()
    {
        // Each call stores the current name and applies the stored one, so the same method serves
        // run and undo. For example, with "A" and computed "A 2": run sets "A 2" and keeps "A";
        // undo sets "A" and keeps "A 2".
        d_mgr.pauseUpdates();
        
        for(int i = 0; i < d_objects.length; ++i) {
            INamed obj = d_objects[i];
            String oldName = obj.getName();
            String newName = d_names[i];
            d_names[i] = oldName;
            obj.setName(newName);
        }
        
        d_mgr.resumeUpdates();
    }
}
