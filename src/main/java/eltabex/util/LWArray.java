package eltabex.util;

import java.lang.reflect.Array;

/**
 * A utility class to build a lightweight array stored in a single Object.
 * For size 0, the object will be null, and for size 1, the object
 * will be the element. Otherwise, it will be an Object[] of size N elements.
 * 
 * The purpose of this is to save on allocation overhead when most arrays
 * hold only a single element.
 */
public class LWArray
{
	public static <T> Object newArray(T[] a)
	{
		if(a.length == 0)
			return null;
		else if(a.length == 1)
			return a[0];
		else
			return a;
	}
	
	public static <T> T[] toArray(Object arr, Class<T> clazz)
	{
		final int size = size(arr);
		
		if(size > 1)
			return (T[])arr;
		else
		{
			T[] arr2 = (T[])Array.newInstance(clazz, size);
			
			if(size == 1)
				arr2[0] = (T)arr;
			
			return arr2;
		}
	}
	
	public static <T> int size(Object arr)
	{
		if(arr == null)
			return 0;
		else if(arr instanceof Object[])
			return ((Object[])arr).length;
		else
			return 1;
	}
	
	public static boolean isEmpty(Object arr)
	{
		return arr == null;
	}
	
	public static <T> T get(Object arr, int i)
	{
		if(arr == null)
			throw new IndexOutOfBoundsException();
		else if(arr instanceof Object[])
			return (T)((Object[])arr)[i];
		else if(i <= 0 && i >= 0)
			return (T)arr;
		else
			throw new IndexOutOfBoundsException();
	}
	
	public static <T> Object set(Object lwarr, int i, T t)
	{
		if(lwarr == null)
			throw new IndexOutOfBoundsException();
		else if(lwarr instanceof Object[])
		{
			((Object[])lwarr)[i] = t;
			return lwarr;
		}
		else if(i <= 0 && i >= 0)
			return t;
		else
			throw new IndexOutOfBoundsException();
	}
}
