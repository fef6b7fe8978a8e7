/*
 * Keeps a set of members compared by reference, using the smallest form that fits the current
 * count in one field: null when empty, the member itself when there is one, an ArrayList of up to
 * nine, and an IdentityHashSet beyond that. The static methods do all the work on that form and
 * return the new one, so a caller can keep the same compact storage in its own field. The instance
 * methods only delegate to them and store the result. add and remove switch between forms as the
 * count crosses these thresholds.
 */
package eltabex.legacy_2012_1.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.Pair;

/**
 * A 'lightweight' Identity hash set. A single member is held directly, small
 * member counts are held in a list, and larger ones in an IdentityHashSet.
 * 
 * The Iterator.remove method is not supported while only a single member is held.
 */
public class LWIdentityHashSet<T> extends AbstractCollection<T>
{
    /**
     * Holds null, a single member, a List or a Set, and the runtime type tells which form is
     * active. Replace it only with values returned by the static methods.
     */
    private Object d_obj = null;
    
    @Override
    public boolean contains(Object o)
    {
        return contains(d_obj, o);
    }
    
    @SuppressWarnings("unchecked")
    public static boolean contains(Object obj, Object o)
    {
        // The list form is scanned by reference through indexOf, so equals is never used there. A
        // lone member is also matched with ==.
        if (obj instanceof List)
            return indexOf((List<Object>)obj, o) != -1;
        if (obj instanceof Collection)
            return ((Collection)obj).contains(o);
        return obj == o;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<T> iterator()
    {
        return iterator(d_obj);
    }
    
    @SuppressWarnings("unchecked")
    public static <T> Iterator<T> iterator(Object obj)
    {
        if (obj instanceof Collection)
            return ((Collection)obj).iterator();
        // A lone member, or null, gets a one-shot iterator; for null its hasNext is false at once.
        return new SingleIterator<T>(obj);
    }

    @Override
    public int size()
    {
        return size(d_obj);
    }
    
    public static int size(Object obj)
    {
        if (obj instanceof Collection)
            return ((Collection)obj).size();
        return obj != null ? 1 : 0;
    }

    @Override
    public boolean add(T o)
    {
        // v1 is the possibly new storage object and v2 tells whether the member was added. Both
        // must be used, because growing into another form replaces the storage.
        Pair<Object, Boolean> result = add(d_obj, o);
        d_obj = result.v1;
        return result.v2;
    }
    
    @SuppressWarnings("unchecked")
    public static <T> Pair<Object, Boolean> add(Object obj, T o)
    {
        if (obj instanceof Set)
        {
            Set<T> set = (Set)obj;
            return new Pair<Object, Boolean>(set, set.add(o));
        }
        else if (obj instanceof List)
        {
            List<T> lst = (List<T>)obj;
            if (indexOf(lst, o) != -1)
                return new Pair<Object, Boolean>(obj, false);

            // A list grows to at most nine members. Adding a tenth distinct one copies them all
            // into an IdentityHashSet and drops the list.
            if (lst.size() == 9)
            {
                Set<T> set = new IdentityHashSet<T>(lst);
                set.add(o);
                return new Pair<Object, Boolean>(set, true);
            }
            else
            {
                lst.add(o);
                return new Pair<Object, Boolean>(obj, true);
            }
        }
        else if (obj != null)
        {
            if (o == obj)
                return new Pair<Object, Boolean>(obj, false);
            else
            {
                // For a second distinct member, the lone member and the new one go into a new
                // list, in that order.
                List<T> lst = new ArrayList<T>();
                lst.add((T)obj);
                lst.add(o);
                return new Pair<Object, Boolean>(lst, true);
            }
        }
        else
        {
            // Empty storage simply becomes the member itself, with no wrapping.
            return new Pair<Object, Boolean>(o, true);
        }
    }
    
    private static <T> int indexOf(List<T> lst, T o)
    {
        // Compares by reference, matching the identity rules of the set form.
        for (int i = 0, cnt = lst.size(); i < cnt; ++i)
            if (lst.get(i) == o)
                return i;
        return -1;
    }

    @Override
    public boolean remove(Object o)
    {
        Pair<Object, Boolean> result = remove(d_obj, o);
        d_obj = result.v1;
        return result.v2;
    }
    
    public static <T> Pair<Object, Boolean> remove(Object obj, Object o)
    {
        if (obj instanceof Set)
        {
            Set<T> set = (Set<T>)obj;
            if (set.remove((T)o))
            {
                // Dropping from ten members to nine switches back to a list, so the list form is
                // entered with at most nine.
                if (set.size() <= 9)
                    obj = new ArrayList<T>(set);
                return new Pair<Object, Boolean>(obj, true);
            }
            return new Pair<Object, Boolean>(obj, false);
        }
        else if (obj instanceof List)
        {
            List<T> lst = (List<T>)obj;
            int i = indexOf(lst, (T)o);
            if (i == -1)
                return new Pair<Object, Boolean>(obj, false);
            lst.remove(i);
            // A list left with one member collapses back to that bare member.
            if (lst.size() == 1)
                return new Pair<Object, Boolean>(lst.get(0), true);
            return new Pair<Object, Boolean>(obj, true);
        }
        else if (obj != null)
        {
            if (obj != o)
                return new Pair<Object, Boolean>(obj, false);
            else
                return new Pair<Object, Boolean>(null, true);
        }
        else
        {
            // Removing from empty storage changes nothing and reports false.
            return new Pair<Object, Boolean>(obj, false);
        }
    }

    @Override
    public void clear()
    {
        d_obj = clear(d_obj);
    }
    
    public static Object clear(Object obj)
    {
        // The old list or set is not emptied; null, the empty form, is simply returned for the
        // caller to store.
        return null;
    }
    
    private static class SingleIterator<T> implements Iterator<T>
    {
        private Object d_obj;
        public SingleIterator(Object obj)
        {
            d_obj = obj;
        }

        public boolean hasNext()
        {
            return d_obj != null;
        }

        public T next()
        {
            // Once exhausted, next returns null instead of throwing NoSuchElementException.
            if (d_obj == null)
                return null;
            @SuppressWarnings("unchecked")
            T result = (T)d_obj;
            d_obj = null;
            return result;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }
        
    }
}
