/*
 * Adds objects to a parent composite as AddTask does, but on the first run first gives each object
 * a name unique within the parent's category root, when that root keys its members by name.
 */
package eltabex.legacy_2012_1.domain.tasks;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.managers.Util;
import eltabex.legacy_2012_1.treeview.TVEntryPoints;

/**
 * An add task for INamed objects which auto-renames objects which are moved
 * into a composite containing objects with the same name.
 */
public class AddAutoRenameTask<V extends IPyroObject> extends AddTask<V>
{
    //
    // Field
    //
    
    private boolean d_renamed = false;
    
    //
    // Constructors
    //
    
    public AddAutoRenameTask(Composite<V> parent, V... objs)
    {
        super(parent, objs);
    }

    public AddAutoRenameTask(Composite<V> parent, Collection<? extends V> objs)
    {
        super(parent, objs);
    }
    
    //
    // AddTask overrides
    //
    
    public void run()
    {
        // Renaming happens only once, so a redo after undo reuses the names already set; undo
        // removes the objects but does not restore their old names.
        if(!d_renamed) {
            // attempt to rename objects properly
            PyroMod domain = getDomain();
            Composite<V> parent = getParent();
            // The INamed check guards the cast to INamed below.
            if(domain != null && INamed.class.isAssignableFrom(parent.getType())) {
                Object root = TVEntryPoints.ep(parent).getCategoryRoot(domain, parent);
                if(root instanceof Composite 
                    && TVEntryPoints.ep(root).keysMembersByName(domain, root)
                ) {
                    // rename this item
                    Set<String> used = new HashSet<String>();
                    for(Object obj : getObjects()) {
                        String name = Util.getUniqueName(
                            (Composite) root, (IPyroObject) obj, used);
                        // Recording each chosen name stops objects added together from getting the
                        // same name.
                        used.add(name);
                        ((INamed) obj).setName(name);
                    }
                }
            }
            // Set even when nothing was renamed, so a redo skips these checks.
            d_renamed = true;
        }
        
        // actually add the object
        super.run();
    }
}
