/*
 * Builds names that clash with no element already in a composite and with no name in an extra set
 * to avoid, and renames objects with them. Every overload funnels into the four-argument
 * getUniqueName, which tries the root as it is and then appends a rising counter until a free name
 * turns up.
 */
package eltabex.legacy_2012_1.domain.managers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Set;

import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroObject;

/**
 * All of the auto generate name utilities.
 */
public class Util {
    /**
     * The pattern pads to at least two digits, so 2 becomes "02" and 123 stays "123".
     */
    private static final NumberFormat FMT = new DecimalFormat("###00");             // used to generate a number extension for the name
      
    public static <T extends INamed> void autoRename(Composite<? super T> c, T o) {
        autoRename(c, o, Collections.<String>emptySet());
    }
       
    public static <T extends INamed> void autoRename(Composite<? super T> c, T o, Set<String> avoid) {
        o.setName(getUniqueName(c, o, avoid));
    }
    
    public static <T extends IPyroObject> String getUniqueName(Composite<? super T> composite, T elem) {
        return getUniqueName(composite, elem, Collections.<String>emptySet());
    }

    public static <T extends IPyroObject> String getUniqueName(Composite<? super T> composite, T elem, Set<String> avoid) {
        return getUniqueName(composite, eltabex.legacy_2012_1.util.Util.getName(elem), avoid);
    }
    
    public static <T extends IPyroObject> String getUniqueName(Composite<T> composite, String root) {
        return getUniqueName(composite, root, false, Collections.<String>emptySet());
    }
    
    public static <T extends IPyroObject> String getUniqueName(Composite<T> composite, String root, Set<String> avoid) {
        return getUniqueName(composite, root, false, avoid);
    }

    /**
     * Example: root "Duct" with "Duct" and "Duct02" taken gives "Duct03"; with startwith1 the bare
     * root is never returned and the first try is "Duct01". With startwith1 false, a null
     * composite returns the root unchanged.
     */
    public static <T extends IPyroObject> String getUniqueName(Composite<T> composite, String root, boolean startwith1, Set<String> avoid) {
        if (!startwith1) {
            if (composite == null) return root;
            if (composite.get(root) == null && !avoid.contains(root)) return root;
        }
        int count = startwith1 ? 1 : 2;
        
        String newName = root + FMT.format(count++);
        while (avoid.contains(newName) || composite.get(newName) != null) {
            newName = root + FMT.format(count++);
        }

        return newName;
    }
}
