package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class Document {

    /**
     * Hashtable holding references to all views that are using this document
     * to display the actual data model to the user.
     */
    private Hashtable d_views = new Hashtable();

    /**
     * Hashtable rejects null values, so every view maps to this one shared object. Only the keys
     * matter.
     */
    private Object d_stupidObject = new Object();

    /**
     * Add a view to this document's list of registered views which will be
     * updated when {@link #updateViews()} is called.
     *
     * @param   view    the view to add to the registered views list
     */
    public void addView(View view) {
        // A null view is ignored instead of failing in Hashtable. Adding a view twice keeps one
        // entry.
        if (view == null) return;
        d_views.put(view, d_stupidObject);
    }

    /**
     * Remove a view from this document's list of registered views, so that it
     * no longer receives updates from this document.
     *
     * @param   view    the view to remove from the registered views list
     */
    public void removeView(View view) {
        d_views.remove(view);
    }

    /** Update all views viewing the underlying data represented by this doc. */
    public void updateViews() {
        updateViews(null);
    }

    /**
     * Update all views viewing the underlying data represented by this doc with
     * the exception of the source view
     */
    public void updateViews(View source) {
        // Iterate over all the views, updating all except for the source view
        for (Enumeration e = d_views.keys(); e.hasMoreElements(); ) {
            // Views are updated in Hashtable key order, which is unspecified.
            View view = (View)e.nextElement();
            if (view != source) view.update(this);
        }
    }

}
