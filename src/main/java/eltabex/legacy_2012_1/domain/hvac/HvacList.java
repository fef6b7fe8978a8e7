package eltabex.legacy_2012_1.domain.hvac;

import eltabex.Intl;
import eltabex.legacy_2012_1.domain.Composite;

/**
 * The list of HVAC components in an hvac composite.
 * 
 */
public class HvacList extends Composite<HvacComponent> {
    static final long serialVersionUID = 1;

    /**
     * Creates a new empty list with the default internationalized name.
     */
    public HvacList() {
        // The default list name is the localized text from Intl.
        this(Intl.intl("Hvac Components"));

    }

    /**
     * Creates a new, empty list with the given name.
     * 
     * @param name
     *            the name of the list.
     */
    public HvacList(String name) {
        super(name, HvacComponent.class);
    }

    /**
     * Searches the list and returns the first HvacComponent found with the given class and matching name.
     * 
     * @return the first HvacComponent with the given class and name, <code>null</code> if none can be found.
     */
    public <T extends HvacComponent> T find(Class<T> cls, String name) {
        // Matching uses String.equals, so it is case-sensitive. The first component of the class
        // with that name wins, and a null name never matches, so null is returned.
        for (HvacComponent hc : this.<T> flatten(cls)) {
            if (hc.getName().equals(name)) {
                return (T) hc;
            }
        }
        return null;
    }

}
