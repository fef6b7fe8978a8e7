/*
 * Orders objects by a subclass-supplied name, first ignoring case and then with case; null sorts
 * first.
 */
package eltabex.legacy_2012_1.util;

import java.util.Comparator;

public abstract class ANameSorter<T> implements Comparator<T>
{
	protected abstract String getName(T obj);
	
	public int compare(T o1, T o2)
	{
		if(o1 == o2)
			return 0;
		else if(o1 == null)
			return -1;
		else if(o2 == null)
			return 1;
		
		final String n1 = getName(o1);
		final String n2 = getName(o2);
		
		int retval = n1.compareToIgnoreCase(n2);
		
		if(retval != 0)
			return retval;
		
		retval = n1.compareTo(n2);
		
		if(retval != 0)
			return retval;
		
		// Ties on the exact name fall back to identity hash, so distinct objects rarely compare as
		// equal.
		return Integer.compare(System.identityHashCode(o1), System.identityHashCode(o2));
	}
}
