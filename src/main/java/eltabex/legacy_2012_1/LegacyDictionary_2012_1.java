/*
 * Converts legacy objects, and sets, lists and arrays of them, into current objects, caching each
 * result by object identity so one legacy instance maps to one converted instance per dictionary.
 * The get overloads choose a resolver for the input's shape and pass through resolve, which checks
 * the cache before converting. Container resolvers convert elements by calling back into get, so
 * each element is cached as well as the container.
 */
package eltabex.legacy_2012_1;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class LegacyDictionary_2012_1
{
	// Variables ///////////////////////////////////////////////////////////////

	private final Map<Object, Object> d_resolvedRefs = new IdentityHashMap<Object, Object>();

	// Object Resolver Caches //////////////////////////////////////////////////

	private final static IResolver<ILegacy_2012_1> s_objResolver = new IResolver<ILegacy_2012_1>() {
			public Object resolve(LegacyDictionary_2012_1 dict, ILegacy_2012_1 val) {
				// Conversion is delegated to the legacy object, which receives this dictionary so
				// its nested references resolve through the same cache.
				return val.fromLegacy(dict);
			}
			};

	public Object get(ILegacy_2012_1 val) {
		return resolve(val, s_objResolver);
	}

	@SuppressWarnings("unchecked")
	public <TCurr, TLeg extends ILegacy_2012_1> SortedSet<TCurr> get(SortedSet<TLeg> val) {
		if (val == null) {
			return null;
		}
		
		return resolve(val, (IResolver<SortedSet<TLeg>>)new SortedSetResolver());
	}

	@SuppressWarnings("unchecked")
	public <TCurr, TLeg extends ILegacy_2012_1> List<TCurr> get(List<TLeg> val) {
		if (val == null) {
			return null;
		}
		
		return resolve(val, (IResolver<List<TLeg>>)new ListResolver());
	}

	@SuppressWarnings("unchecked")
	public <TCurr, TLeg extends ILegacy_2012_1> TCurr[] get(Class<TCurr> currClazz, TLeg[] val) {
		if (val == null) {
			return null;
		}
		
		return (TCurr[])resolve((TLeg[])val, (IResolver<TLeg[]>)new ArrResolver(currClazz));
	}

	// Implementation //////////////////////////////////////////////////////////

	// Each legacy instance is converted once; later lookups reuse the cached result.
	@SuppressWarnings("unchecked")
	private <TCurr, TLeg> TCurr resolve(TLeg val, IResolver<TLeg> resolver) {
		if (val == null) {
			return null;
		}
		
		// Using containsKey rather than a null check means a conversion that returns null is
		// cached too and not repeated.
		if (!d_resolvedRefs.containsKey(val)) {
			TCurr curr = (TCurr)resolver.resolve(this, val);
			// The entry is stored only after the resolver returns, so nothing is cached for val
			// while its conversion is running.
			d_resolvedRefs.put(val, curr);
			return curr;
		} else {
			return (TCurr)d_resolvedRefs.get(val);
		}
	}

	// Subtypes ////////////////////////////////////////////////////////////////

	private static interface IResolver<T> {
		Object resolve(LegacyDictionary_2012_1 dict, T val);
	};

	private static class SortedSetResolver<TCurr, TLeg extends ILegacy_2012_1> implements IResolver<SortedSet<TLeg>> {
		public Object resolve(LegacyDictionary_2012_1 dict, SortedSet<TLeg> val) {
			// TreeSet uses natural ordering, so converted items must be Comparable, and items that
			// compare equal collapse into one entry.
			SortedSet<TCurr> result = new TreeSet<TCurr>();
			
			for (ILegacy_2012_1 item : (SortedSet<TLeg>)val)
				result.add((TCurr)dict.get(item));
				
			return result;
		}
	}

	private static class ListResolver<TCurr, TLeg extends ILegacy_2012_1> implements IResolver<Collection<TLeg>> {
		public Object resolve(LegacyDictionary_2012_1 dict, Collection<TLeg> val) {
			// The list is presized to the input and keeps its iteration order.
			List<TCurr> result = new ArrayList<TCurr>(val.size());
			
			for (ILegacy_2012_1 item : (Collection<TLeg>)val)
				result.add((TCurr)dict.get(item));
				
			return result;
		}
	}


	@SuppressWarnings("unchecked")
	private static class ArrResolver<TCurr, TLeg extends ILegacy_2012_1> implements IResolver<TLeg[]> {
		private final Class<TCurr> d_currClazz;
		
		public ArrResolver(Class<TCurr> currClazz) {
			d_currClazz = currClazz;
		}
		
		public Object resolve(LegacyDictionary_2012_1 dict, TLeg[] val) {
			
			// Array.newInstance gives the array the runtime component type d_currClazz, so the
			// cast to TCurr[] holds; three legacy elements give a length-3 array.
			TCurr[] arr = (TCurr[])Array.newInstance(d_currClazz, val.length);
			
			for (int i = 0; i < val.length; i++)
				arr[i] = (TCurr)dict.get(val[i]);
				
			return arr;
		}
	}
}
