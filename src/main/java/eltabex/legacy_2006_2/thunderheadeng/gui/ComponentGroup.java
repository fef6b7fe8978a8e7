package eltabex.legacy_2006_2.thunderheadeng.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

/**
 * An ordered group of components that are enabled or shown together. The same component may be
 * added more than once.
 */
public class ComponentGroup {

    /** Component's stored in this ComponentGroup. */
    private Vector d_comps;

    /**
     * Constructs a <code>ComponentGroup</code>.
     */
    public ComponentGroup() {
        d_comps = new Vector();
    }

    /**
     * Constructs a <code>ComponentGroup</code> by taking a vector of
     * components.
     *
     * @param   comps   the vector of components for this group
     */
    public ComponentGroup(Vector comps) {
        // The given Vector is used directly, so changes made through either reference are shared.
        // Every element must be a Component, or the casts below fail.
        d_comps = comps;
    }


    /**
     * Add the specified component to this group
     *
     * @param   c   the new component to be added
     */
    public void add(Component c) {
        d_comps.add(c);
    }

    /**
     * Remove the specified component from this group
     *
     * @param   c   the component to be removed
     * @return  <code>true</code> if this object contained the specified
     *  element; <code>false</code> if this object did not contain the
     *  specified element
     */
    public boolean remove(Component c) {
        // Removes only the first occurrence.
        return d_comps.removeElement(c);
    }

    /**
     * Return the number of components in this group
     *
     * @return  the number of components in this group
     */
    public int getComponentCount() {
        return d_comps.size();
    }

    /**
     * Return the component at the specified index in this group
     *
     * @param   index   the desired component's index
     * @return  component at the specified index in this group
     * @exception   ArrayIndexOutOfBoundsException when the index given is
     *   invalid
     */
    public Component getComponentAt(int index) {
        return (Component)d_comps.get(index);
    }

    /**
     * Set whether or not the components of this group are enabled
     *
     * @param   b   whether or not the components of this group are enabled
     */
    public void setEnabled(boolean b) {
        for (int i = 0; i < d_comps.size(); ++i) {
            // Containers are passed to Utils.setEnabledRecursive instead of having only their own
            // state set.
            if (d_comps.get(i) instanceof Container) {
                Utils.setEnabledRecursive((Container)d_comps.get(i), b);
            } else {
                ((Component)d_comps.get(i)).setEnabled(b);
            }
        }
    }
    
    /**
     * Set whether or not the components of this group are visible.
     * 
     * @param b whether or not the components of this group are visible 
     */
    public void setVisible(boolean b) {
        // Unlike setEnabled, this does not descend into containers.
        for(int i = 0; i < d_comps.size(); ++i) {
            ((Component)d_comps.get(i)).setVisible(b);
        }
    }
}
