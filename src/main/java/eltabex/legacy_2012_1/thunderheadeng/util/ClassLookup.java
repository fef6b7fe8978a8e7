package eltabex.legacy_2012_1.thunderheadeng.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Basically this is a warped memoizer that handles a hierarchy of mappings to
 * ValT types for Class types.
 * 
 * @param <ValT>
 */
public class ClassLookup<ValT> {

    private final Map<Class, ValT> d_map = new HashMap<Class, ValT>();
    private final boolean d_cacheLookups;

    public ClassLookup() {
        this(true);
    }

    public ClassLookup(boolean cacheLookups) {
        d_cacheLookups = cacheLookups;
    }

    /**
     * Entries from add() or earlier lookups are returned directly. Even a stored null counts as
     * found.
     */
    public ValT find(Class clazz) {
        if (d_map.containsKey(clazz))
            return d_map.get(clazz);

        // didn't find it in cache, search for an available value
        final ValT valT = (ValT) theUtil.findObjectForClass(d_map, clazz);

        // Whatever the search returned, null included, is stored. A later add() for another class
        // does not change results already cached this way.
        if (d_cacheLookups)
            d_map.put(clazz, valT); // cache so we remember what we found next
                                    // time
        return valT;
    }

    public void add(Class clazz, ValT valT) {
        d_map.put(clazz, valT);
    }
}
