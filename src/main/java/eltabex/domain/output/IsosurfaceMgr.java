/*
 * Groups Isosurface objects under a named composite whose default name is localized, and finds one
 * by its quantity.
 */
package eltabex.domain.output;

import eltabex.Intl;
import eltabex.domain.Composite;
import eltabex.domain.quantity.IQuantity;

public class IsosurfaceMgr extends Composite<Isosurface> {
    static final long serialVersionUID = 1;
    public IsosurfaceMgr() {
        this(Intl.intl("Isosurfaces"));
    }
    public IsosurfaceMgr(String name) {        
        super(name, Isosurface.class);
    }
    
    /** Retrieves an isosurface using the given test msr.  Returns null if none found */
    public Isosurface getIso(IQuantity msr) {
        // A null quantity returns null without scanning.
        if(msr == null)
            return null;
        // The first isosurface in flatten order whose quantity equals msr is returned, so any
        // later duplicates are never found.
        for(final Isosurface iso : this.flatten()) {
            if(iso.getQuantity().equals(msr))
                return iso;
        }
        return null;
    }
}
