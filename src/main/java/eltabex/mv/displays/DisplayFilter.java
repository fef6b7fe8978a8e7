package eltabex.mv.displays;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import thunderheadeng.util.Filters;
import thunderheadeng.util.Predicates;
import thunderheadeng.util.theObservable;

/**
 * Class that contains a collection of filters where each filter is registered
 * for a type and applies to objects of that type and its subtypes.
 * These filters are used to exclude objects from being drawn.  This class is
 * exclusive, meaning it cannot be used to allow an otherwise excluded object
 * to be drawn: an object is filtered if any filter registered for its class,
 * a superclass or an implemented interface rejects it.  If no filter is
 * registered for a type, no object of that type is filtered.
 * This class extends <code>Observable</code> and fires notifications with
 * the Class type of the changed filter as its argument.
 */
public class DisplayFilter extends theObservable {
    /**
     * Holds one predicate per exact type; registering again for a type replaces the old predicate.
     */
    private final Map<Class, Predicate> d_filters = new HashMap<>();
    /**
     * Holds the resolved hierarchy of predicates per queried type. It is valid only until the next
     * change, because changed() clears it.
     */
    private final Map<Class, Predicate[]> d_cachedFilters = new HashMap<>();

    /**
     * Clears the cache, then calls setChanged followed by
     * tryFireNotification.
     * @param type The type of the filter that has changed.
     */
    protected void changed(Class type) {
        // The cache is cleared before observers are notified, so an observer calling filter() sees
        // the new predicates.
        clearCache();
        setChanged();
        tryFireNotification(type);
    }

    /**
     * Registers a new predicate.
     * @param type The type for which to check the predicate
     * @param filter The predicate to associate with the given type.  This
     * must not be null.  To remove the filter, use {@link #removeFilter(Class)}.
     */
    public <T> void registerFilter(Class<T> type, Predicate<? extends T> filter) {
        assert filter != null : "Filter must not be null. To remove a filter, use the method, removeFilter.";

        // put returns the previous predicate. Observers are notified only when the new one is not
        // equal to it, so the first registration always notifies and re-registering an equal
        // predicate does not.
        if (!filter.equals(d_filters.put(type, filter)))
            changed(type);
    }

    public <T> void filterAllOfType(Class<T> type) {
        registerFilter(type, Filters.rejectAll(type));
    }

    /**
     * Unregisters the filter associated with the given type.  This will do nothing
     * if no filter is associated with the type.
     * @param type The type for which to remove a filter
     */
    public void removeFilter(Class type) {
        if (d_filters.remove(type) != null)
            changed(type);
    }

    /**
     * @param type The type to determine if is filtered.
     * @return True iff all objects of this type are filtered.
     */
    public boolean isFilteringAllOf(Class type) {
        Predicate[] filters = getHierarchyFilters(type);

        for (Predicate f : filters)
            if (f == Predicates.alwaysFalse())
                return true;

        return false;
    }

    /**
     * Clears the cache of all cached types.
     */
    private void clearCache() {
        d_cachedFilters.clear();
    }

    /**
     * Applies the filters registered for the object's type hierarchy
     * to the object.
     * @param o The object to check, should not be null.
     * @return True iff the object is filtered (that is to say, hidden),
     * which is iff a matching predicate returns false.
     */
    public boolean filter(Object o) {
        return filter(o, o.getClass());
    }

    /**
     * Applies the filters registered for the given type hierarchy
     * to the object.
     * @param o The object to check, should not be null.
     * @param type The type to use for the predicate.  Should be supertype
     * of o.
     * @return True iff the object is filtered (that is to say, hidden),
     * which is iff a matching predicate returns false.
     */
    @SuppressWarnings("unchecked")
    private boolean filter(Object o, Class type) {
        Predicate[] filters = getHierarchyFilters(type);

        for (Predicate filter : filters) {
            // Any single rejecting predicate hides the object; with no predicates in the
            // hierarchy, nothing is hidden.
            if (!filter.test(o))
                return true;
        }

        return false;
    }

    /**
     * Finds the filters registered for the type and all of its supertypes,
     * caching the result.
     * @param type The type for which to determine the Predicate hierarchy
     * @return The predicates registered for the type, its superclasses and
     * its interfaces, starting with the predicate of the type itself
     */
    private Predicate[] getHierarchyFilters(Class type) {
        Predicate[] filters = d_cachedFilters.get(type);
        if (filters == null) {
            List<Predicate> predicates = new ArrayList<>();

            getHierarchyFilters(type, predicates);

            // An empty result is cached as well, so types without filters are not walked again.
            filters = predicates.toArray(new Predicate[predicates.size()]);
            d_cachedFilters.put(type, filters);
        }

        return filters;
    }

    /**
     * Recursively adds the filter registered for the type (if present) to
     * the list, followed by those of its superclass chain and its interfaces.
     * @param type The type whose filters to collect
     * @param filters The list to which to add the filters
     */
    private void getHierarchyFilters(Class type, List<Predicate> filters) {
        Predicate filter = d_filters.get(type);

        if (filter != null)
            filters.add(filter);

        // The type's own predicate comes first, then its superclass chain, then its interfaces. An
        // interface reachable by several paths adds its predicate more than once, which does not
        // change the result.
        Class superType = type.getSuperclass();
        if (superType != null)
            getHierarchyFilters(superType, filters);

        // Only direct interfaces are returned; the recursion reaches superinterfaces.
        Class[] interfaces = type.getInterfaces();
        for (Class intrfce : interfaces) {
            getHierarchyFilters(intrfce, filters);
        }
    }
}
