/*
 * Static helpers for the model layer. Some prune or wrap collections by type, and filter picks a
 * Set-typed wrapper for Set input. Others look up objects in a PyroMod by category root and ask
 * the tree-view entry point of an object or its root for names, deletability and whether members
 * are keyed by name. The rest sort into new lists, find positions by reference, repeat a single
 * value to a geometry's primitive count, compare maps and sets entry by entry, and build exclusion
 * filters.
 */
package eltabex.legacy_2012_1.util;

import java.awt.geom.Rectangle2D;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.ExSpec;
import eltabex.legacy_2012_1.domain.ExSpecList;
import eltabex.legacy_2012_1.domain.INamed;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.BGImageXform;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.image.Image;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;
import eltabex.legacy_2012_1.thunderheadeng.util.FilteredCollection;
import eltabex.legacy_2012_1.thunderheadeng.util.FilteredSet;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.Sets;
import eltabex.legacy_2012_1.thunderheadeng.util.TypeFilter;
import eltabex.legacy_2012_1.treeview.TVEntryPoints;

import thunderheadeng.util.theUtil;

public class Util 
{
	
	public static void removeAllNotOfType(Collection<?> list, Class<?> cls)
	{
		for (Iterator<?> itor = list.iterator(); itor.hasNext();)
		{
			Object obj = itor.next();
			// Nulls are kept along with instances of cls. The collection's iterator must support
			// remove.
			if (obj != null && !cls.isInstance(obj))
			{
				itor.remove();
			}
		}
	}
	
	public static void removeNonNull(Collection<?> list)
	{
		// Leaves only the null entries, removing every non-null one through the iterator.
		for (Iterator<?> itor = list.iterator(); itor.hasNext();)
			if (itor.next() != null)
				itor.remove();
	}
	
    public static BGImageXform createDxfImageTransform(Image image, Rectangle2D bounds, Unit displayUnits, UnitDouble imZLevel)
    {
        int w = image.getWidth();
        int h = image.getHeight();
        // A zero image dimension falls back to the bounds dimension, truncated to int.
        if (w == 0)
            w = (int) bounds.getWidth();
        if (h == 0)
            h = (int) bounds.getHeight();
        // Maps the bounds linearly onto the image pixels and takes the pixel where point (0,0)
        // falls. For example, minX -5, width 10 and w 100 give r1.x = 50.
        Point2d r1 = new Point2d(-bounds.getMinX()/bounds.getWidth() * w, -bounds.getMinY()/bounds.getHeight() * h);
        Point3d r2 = new Point3d(0, 0, imZLevel.getValue(SI.METER));
        Point2d u1 = new Point2d(0, 0);
        // u1 to u2 spans the full pixel width of the image. It is passed together with the bounds
        // width converted from displayUnits to meters.
        Point2d u2 = new Point2d(w, 0);

        return new BGImageXform(r1, r2, u1, u2, UnitDouble.convert(bounds.getWidth(), displayUnits, SI.METER), 0.0);
    }
    
    public static void assignFinalField(Object object, String name, Object value) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException
    {
    	Class<?> clazz = object.getClass();
    	// getField finds only public fields, inherited ones included, so a non-public name throws
    	// NoSuchFieldException.
    	Field fld = clazz.getField(name);
    	// Access is switched on just for the set and switched off again afterwards on this Field
    	// object.
    	fld.setAccessible(true);
    	fld.set(object, value);
    	fld.setAccessible(false);
    }
    
    public static <T> Collection<T> filter(Collection<?> collection, Class<T> cls)
    {
        // A Set argument is routed to the Set overload, so the result keeps the Set type.
        if (collection instanceof Set)
            return filter((Set<?>)collection, cls);
        return new FilteredCollection<T>(collection, cls);
    }
    
    public static <T> Set<T> filter(Set<?> set, Class<T> cls)
    {
        return new FilteredSet<T>(set, cls);
    }
    
    public static <T> Collection<T> filter(Collection<?> collection, Class<T> cls, IObjectFilter<T> filter)
    {
    	if (collection instanceof Set)
    		return filter((Set<?>)collection, cls, filter);
    	return new FilteredCollection<T>(collection, cls, filter);
    }
    
    public static <T> Set<T> filter(Set<?> set, Class<T> cls, IObjectFilter<T> filter)
    {
    	return new FilteredSet<T>(set, cls, filter);
    }
    
    public static <T extends IPyroObject> Collection<? extends T> getAllObjects(PyroMod mod, Class<T> tcls, IObjectFilter<T> f, boolean mixFracs)
    {
    	// When no category root matches, an empty immutable list is returned rather than null.
    	Composite<IPyroObject> top = getCategoryRoot(mod, tcls);
    	if (top == null)
    		return Collections.emptyList();
    	Collection<? extends T> objs = top.flatten(tcls, f);
    	// For ExSpec types, the MIXFRAC_EXSPECS entries that pass the same class and filter are
    	// appended after the flattened objects.
    	if (mixFracs && ExSpec.class.isAssignableFrom(tcls))
    	{
    		Collection<? extends T> mixfracs = Util.filter(Arrays.asList(ExSpecList.MIXFRAC_EXSPECS), tcls, f);
			if (!mixfracs.isEmpty())
			{
				// Can't use addAll() on Collection
				List<T> objs2 = new ArrayList<T>(objs);
				objs2.addAll(mixfracs);
				objs = objs2;
			}
    	}
    	return objs;
    }
    
    @SuppressWarnings("unchecked")
    public static Composite<IPyroObject> getCategoryRoot(PyroMod mod, Class<? extends IPyroObject> intf)
    {
		for (IPyroObject obj : mod.getMembers())
		{
			// Takes the first member Composite whose element type is intf or a supertype of it, so
			// the order of getMembers decides between several matches.
			if (obj instanceof Composite && ((Composite)obj).getType().isAssignableFrom(intf))
			{
				return (Composite<IPyroObject>)obj;
			}
		}
		return null;
    }   
    
    public static String getCatName(IPyroObject obj)
    {
    	return TVEntryPoints.ep(obj).getCategoryName();
    }

    public static String getName(IPyroObject obj)
    {
    	return TVEntryPoints.ep(obj).getName(obj);
    }

    public static boolean canDelete(PyroMod mod, Object obj)
    {
    	if (obj instanceof IPyroObject)
    	{
    		// Only a pyro object with a parent can be deleted, and the parent's entry point
    		// decides. Anything else gives false.
    		IPyroObject parent = ((IPyroObject)obj).getParent();
    		if (parent != null)
    		{
    			return TVEntryPoints.ep(parent).canDelete(mod, parent, obj);
    		}
    	}
    	return false;
    }
    
	
	public static String validateName(PyroMod mod, INamed obj, String newName) throws Exception
	{
		// The trimmed name is the one checked and returned, so callers should store the returned
		// value.
		newName = newName.trim();
		if (newName.isEmpty())
			throw new Exception(Intl.intl("Empty names are not allowed."));
		// Keeping the current name, even with added spaces, skips the uniqueness check. For
		// example, current "Wall" and new " Wall " return "Wall".
		if (obj.getName().equals(newName))
			return newName;
		
		Object root = TVEntryPoints.ep(obj).getCategoryRoot(mod, obj);
		// Duplicates are rejected only when the category root is a Composite that keys its members
		// by name.
		if (root instanceof Composite && isKeyedByName(mod, root, obj) && ((Composite<?>)root).get(newName) != null)
		{
			throw new Exception(String.format(Intl.intl("The name, \"%s,\" is already in use."), newName));
		}
		return newName;
	}

	public static boolean isKeyedByName(PyroMod mod, Object member)
	{
		// Composites themselves are never treated as keyed by name; otherwise the category root's
		// entry point decides.
		if (member instanceof Composite)
			return false;
		Object root = TVEntryPoints.ep(member).getCategoryRoot(mod, member);
		return root != null && TVEntryPoints.ep(root).keysMembersByName(mod, root);
	}

	public static boolean isKeyedByName(PyroMod mod, Object root, Object member)
	{
		if (member instanceof Composite)
			return false;
		// Same rule as the two-argument form, but with the root supplied instead of looked up.
		return root != null && TVEntryPoints.ep(root).keysMembersByName(mod, root);
	}
	
	public static <T extends IPyroObject> List<T> sort(Composite<? extends T> composite)
	{
		// Returns a new list with composites first, then the rest, each group ordered by display
		// name.
		return sort(composite.flatten());
	}

	public static <T extends IPyroObject> List<T> sort(Collection<? extends T> collection)
	{
		List<T> list = new ArrayList<T>(collection);
		Collections.sort(list, new NamedSorter<T>());
		return list;
	}
	
	public static <T>  List<T> sort(Collection<? extends T> collection, Comparator<T> c)
	{
		// The collection is copied first, so the argument keeps its own order.
		List<T> list = new ArrayList<T>(collection);
		Collections.sort(list, c);
		return list;
	}
	
	public static <T> int indexOf(Collection<? extends T> collection, T obj)
	{
		int index = 0;
		for (Object obj2 : collection)
		{
			// Matches by reference and counts positions in iteration order, returning -1 when the
			// object is absent.
			if (obj2 == obj)
				return index;
			++index;
		}
		return -1;
	}
	
	/**
	 * Makes an array the same length as the primitive count of the geometry
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] matchPrimCount(IGeom geom, int type, T[] values, Class<T> cls)
	{
		int nFaces = geom.getNumPrims(type);
		// We aren't allowed to assume that the array is the same length as the face count
		if (values.length == nFaces)
			return values;
		// Any other length is expected to be a single value, repeated for every primitive. For
		// example, nFaces 4 and values {c} give {c, c, c, c}.
		assert(values.length == 1);
		// Reflection creates a real cls array, so the result has the component type callers
		// expect.
		T[] ret = (T[])Array.newInstance(cls, nFaces);
		for (int i = 0; i < nFaces; i++)
		{
			ret[i] = values[0];
		}
		return ret;
	}
	
	public static boolean identityMapsEqual(Map<?, ?> map1, Map<?,?> map2)
	{
		if (map1.size() != map2.size())
			return false;
		for (Map.Entry<?, ?> entry : map1.entrySet())
		{
			Object key = null;
			Object value = null;

			// Keys are matched with equals by a linear scan of map2, so the cost grows with the
			// product of the two sizes.
			for (Map.Entry<?, ?> entry2 : map2.entrySet())
			{
				if (entry.getKey().equals(entry2.getKey()))
				{
					key = entry2.getKey();
					value = entry2.getValue();
					break;
				}
			}
			// A key still null here means no equal key was found in map2.
			if (key == null)
				return false;
			if (! theUtil.equal(entry.getValue(), value))
				return false;
		}
		return true;
	}
	
	public static boolean identitySetsEqual(Set<?> set1, Set<?> set2)
	{
		if (set1.size() != set2.size())
			return false;
		
		// Each member of set1 needs some member of set2 that theUtil.equal accepts. Together with
		// the size check, this decides the result.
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
	
	public static boolean isExclusive(Collection<?> collection, Class<?>... cls)
	{
		// A single class gets a plain type-filtered collection. Several classes go through a
		// TypeFilter on an Object-typed collection.
		if (cls.length == 1)
			return new FilteredCollection<>(collection, cls[0]).isExclusive();
		return new FilteredCollection<Object>(collection, Object.class, new TypeFilter(cls)).isExclusive();
	}

	public static boolean isExclusive(Collection<?> collection, Class<?> cls, IObjectFilter<?> filter)
	{
		return new FilteredCollection(collection, cls, filter).isExclusive();
	}
	
	public static <T> Collection<T> filterExcluded(Collection<T> collection, Class<T> cls, Set<?> toExclude)
	{
		// Filters with an ExcludeFilter, whose shouldFilter answers true for members of toExclude
		// under that set's own contains rules.
		return filter(collection, cls, new ExcludeFilter<T>(toExclude));
	}
	
	public static class ExcludeFilter<T> implements IObjectFilter<T>
	{

		public final Set<?> toExclude;
		public ExcludeFilter(Object elem)
		{
			// A single element is wrapped in a one-element set built by Sets.fromArrayHS.
			this(Sets.fromArrayHS(elem));
		}
		
		public ExcludeFilter(Set<?> toExclude)
		{
			this.toExclude = toExclude;
		}
		@Override
		public boolean shouldFilter(T o) {
			return this.toExclude.contains(o);
		}
	}
}
