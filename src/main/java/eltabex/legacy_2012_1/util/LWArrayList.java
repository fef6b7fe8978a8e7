package eltabex.legacy_2012_1.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A utility class to build a lightweight list stored in a single Object.
 * For size 0, the object will be null, and for size 1, the object
 * will be the element. Otherwise, it will be an Object[] or an ArrayList;
 * adding to an Object[] of 10 elements switches to an ArrayList.
 * 
 * The purpose of this is to save on allocation overhead when most lists
 * hold only a single element.
 */
public class LWArrayList
{
	/**
	 * Two or more elements always become an ArrayList here, never an Object[].
	 */
	public static <T> Object newList(Collection<? extends T> coll)
	{
		if(coll.isEmpty())
			return null;
		else if(coll.size() == 1)
			return coll.iterator().next();
		else
			return new ArrayList<T>(coll);
	}

	/**
	 * Callers must keep the returned object, since the representation can change on any add.
	 * Elements must not be null, an Object[] or a List, because a lone element is recognized by
	 * its type.
	 */
	public static <T> Object add(Object lst, T t)
	{
		if(lst == null)
		{
			return t;
		}
		else if(lst instanceof Object[])
		{
			final Object[] objs = (Object[])lst;
			final Object newlst;

			// At 10 elements the list switches to an ArrayList of 11. Below that, every add copies
			// the whole array.
			if(objs.length == 10)
			{
				final ArrayList arr = new ArrayList(objs.length+1);
				arr.addAll(Arrays.asList(objs));
				arr.add(t);
				newlst = arr;
			}
			else
			{
				Object[] objs2 = resizeArray(objs, objs.length + 1);
				objs2[objs2.length-1] = t;
				newlst = objs2;
			}

			return newlst;
		}
		else if(lst instanceof List)
		{
			((ArrayList)lst).add(t);
			// An ArrayList is grown in place and returned unchanged.
			return lst;
		}
		else
		{
			// A lone element plus t becomes a two-element array.
			return new Object[]{ lst, t };
		}
	}
	
	private static Object[] resizeArray(Object[] lst, int size)
	{
		Object[] newarr = new Object[size];
		
		for(int i = 0; i< lst.length; i++)
		{
			newarr[i] = lst[i];
		}
		
		return newarr;
	}

	/**
	 * The argument is ignored; the empty list is always null.
	 */
	public static Object clear(Object lst)
	{
		return null;
	}

	public static int size(Object lst)
	{
		if(lst == null)
			return 0;
		else if(lst instanceof Object[])
			return ((Object[])lst).length;
		else if(lst instanceof List)
			return ((List<?>)lst).size();
		else
			return 1;
	}

	/**
	 * Only null counts as empty, since no operation here produces an empty array or list.
	 */
	public static boolean isEmpty(Object lst)
	{
		return lst == null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object lst, int i)
	{
		if(lst == null)
			throw new IndexOutOfBoundsException();
		else if(lst instanceof Object[])
			return (T)((Object[])lst)[i];
		else if(lst instanceof List)
			return (T)((List<?>)lst).get(i);
		else if(i <= 0 && i >= 0)
			return (T)lst;
		else
			throw new IndexOutOfBoundsException();
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Object set(Object lst, int i, T t)
	{
		if(lst == null)
			throw new IndexOutOfBoundsException();
		else if(lst instanceof Object[])
		{
			((Object[])lst)[i] = t;
			return lst;
		}
		else if(lst instanceof List)
		{
			((List<T>)lst).set(i, t);
			return lst;
		}
		else if(i <= 0 && i >= 0)
			return t;
		else
			throw new IndexOutOfBoundsException();
	}
}
