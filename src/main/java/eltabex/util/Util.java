/*
 * Static helpers for working with a model and its collections. Some filter collections in place.
 * getAllObjects gathers objects across all of a model's lists. getName, validateName and
 * isKeyedByName look up an object's tree category through TVEntryPoints.ep and use its naming
 * rules. The rest sort into new lists, find an index by identity and compare sets element by
 * element.
 */
package eltabex.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.ExSpec;
import eltabex.domain.ExSpecList;
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;
import eltabex.treeview.TVEntryPoint;
import eltabex.treeview.TVEntryPoints;

import thunderheadeng.util.theUtil;

public class Util 
{
	
	/**
	 * Removes in place every non-null element that is not an instance of cls; nulls stay. The
	 * collection's iterator must support remove.
	 */
	public static void removeAllNotOfType(Collection<?> list, Class<?> cls)
	{
		for (Iterator<?> itor = list.iterator(); itor.hasNext();)
		{
			Object obj = itor.next();
			if (obj != null && !cls.isInstance(obj))
			{
				itor.remove();
			}
		}
	}
	
	/**
	 * Removes every non-null element in place, leaving only nulls.
	 */
	public static void removeNonNull(Collection<?> list)
	{
		for (Iterator<?> itor = list.iterator(); itor.hasNext();)
			if (itor.next() != null)
				itor.remove();
	}

	/**
	 * @return the objects of the class in the model's lists that the filter keeps; for species, also the simple
	 *         chemistry (mixture fraction) species when mixFracs is true.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Collection<? extends IPyroObject> getAllObjects(PyroMod mod, Class<? extends IPyroObject> cls, Predicate filter, boolean mixFracs)
	{
		List<IPyroObject> objs = new ArrayList<IPyroObject>();
		// Each of the model's lists is flattened with the filter, and the matches are appended in
		// list order.
		for (Composite<?> list : mod.getMembers())
			objs.addAll(list.flatten(cls, filter));
		// The mixture-fraction species are not in the model's lists, so they are added here. This
		// happens only when cls is ExSpec or a subtype. A null filter keeps all of them.
		if (mixFracs && ExSpec.class.isAssignableFrom(cls))
			for (ExSpec spec : ExSpecList.MIXFRAC_EXSPECS)
				if (filter == null || filter.test(spec))
					objs.add(spec);
		return objs;
	}

	public static String getName(IPyroObject obj)
	{
		TVEntryPoint ep = TVEntryPoints.ep(obj);
		// Objects in no category fall back to their toString text.
		return ep != null ? ep.getName(obj) : String.valueOf(obj);
	}

	public static String validateName(PyroMod mod, INamed obj, String newName) throws Exception
	{
		// The trimmed name is what is checked and returned. For example, renaming "Fire" to " Fire
		// " returns "Fire" with no clash check.
		newName = newName.trim();
		if (newName.isEmpty())
			throw new Exception(Intl.intl("Empty names are not allowed."));
		// Keeping the current name is accepted at once, so an object is never reported as clashing
		// with itself.
		if (obj.getName().equals(newName))
			return newName;
		
		TVEntryPoint ep = TVEntryPoints.ep(obj);
		Object root = ep == null ? null : ep.getCategoryRoot(mod, obj);
		// Only categories keyed by name enforce unique names; the clash check looks the new name
		// up in the category's root list.
		if (root instanceof Composite && isKeyedByName(mod, root, obj) && ((Composite<?>)root).get(newName) != null)
		{
			throw new Exception(String.format(Intl.intl("The name, \"%s,\" is already in use."), newName));
		}
		return newName;
	}

	public static boolean isKeyedByName(PyroMod mod, Object member)
	{
		// A group is never keyed by name, only its members.
		if (member instanceof Composite)
			return false;
		TVEntryPoint ep = TVEntryPoints.ep(member);
		Object root = ep == null ? null : ep.getCategoryRoot(mod, member);
		// The root's own category is looked up through ep.
		return root != null && TVEntryPoints.ep(root).keysMembersByName(mod, root);
	}

	public static boolean isKeyedByName(PyroMod mod, Object root, Object member)
	{
		if (member instanceof Composite)
			return false;
		// Same rule, but the caller supplies the root instead of it being looked up.
		return root != null && TVEntryPoints.ep(root).keysMembersByName(mod, root);
	}

	public static <T extends IPyroObject> List<T> sort(Composite<? extends T> composite)
	{
		return sort(composite.flatten());
	}

	public static <T extends IPyroObject> List<T> sort(Collection<? extends T> collection)
	{
		// Sorts a copy; the input collection is left unchanged.
		List<T> list = new ArrayList<T>(collection);
		Collections.sort(list, new NamedSorter<T>());
		return list;
	}
	
	public static <T>  List<T> sort(Collection<? extends T> collection, Comparator<T> c)
	{
		List<T> list = new ArrayList<T>(collection);
		Collections.sort(list, c);
		return list;
	}
	
	public static <T> int indexOf(Collection<? extends T> collection, T obj)
	{
		int index = 0;
		for (Object obj2 : collection)
		{
			// Matches by identity (==), not equals; returns -1 when obj is absent.
			if (obj2 == obj)
				return index;
			++index;
		}
		return -1;
	}
	
	public static boolean identitySetsEqual(Set<?> set1, Set<?> set2)
	{
		// After the sizes match, each element of set1 is looked for by a linear scan of set2 using
		// theUtil.equal, so the cost grows with the product of the sizes.
		if (set1.size() != set2.size())
			return false;
		
		for (Object obj : set1)
		{
			boolean found = false;
			for (Object obj2 : set2)
			{
				if (theUtil.equal(obj, obj2))
				{
					found = true;
					break;
				}
			}
			if (!found)
				return false;
		}
		
		return true;
	}
}
